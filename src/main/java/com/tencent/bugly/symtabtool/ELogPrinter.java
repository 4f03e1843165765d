package com.tencent.bugly.symtabtool;

/**
 * Where ELog's messages go: info to standard output, warnings and errors to standard error.
 */
public class ELogPrinter {

	public void print(String level, String message) {
		("INFO".equals(level) ? System.out : System.err).println("[" + level + "] " + message);
	}

	public boolean print(Throwable t) {
		t.printStackTrace();
		// Always prints, so it returns true and ELog.error callers do not print the throwable
		// again.
		return true;
	}
}
