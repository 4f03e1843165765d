package com.tencent.bugly.symtabtool;

/**
 * The tool's log. Nothing is printed until a printer is set; error(Throwable) then tells the
 * caller whether the throwable was printed, so it can print it itself otherwise.
 */
public class ELog {
	/**
	 * While null, every message is dropped.
	 */
	private static ELogPrinter printer = null;

	public static void setPrinter(ELogPrinter logPrinter) {
		printer = logPrinter;
	}

	public static void info(String format, Object... args) {
		print("INFO", format, args);
	}

	public static void warn(String format, Object... args) {
		print("WARN", format, args);
	}

	public static void error(String format, Object... args) {
		print("ERROR", format, args);
	}

	/**
	 * False when no printer is set or the printer did not print the throwable.
	 */
	public static boolean error(Throwable t) {
		return printer != null && printer.print(t);
	}

	// A message without arguments is printed as is, so a '%' in it needs no escaping.
	private static void print(String level, String format, Object... args) {
		if (printer != null) {
			printer.print(level, args.length == 0 ? format : String.format(format, args));
		}
	}
}
