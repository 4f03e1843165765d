package com.tencent.bugly.symtabtool;

/**
 * One line of a symbol file: "start\tend\tfunction" in hex addresses, end exclusive. The newer
 * form adds "\tsource:line" (or "line-endLine" when several lines share the address) when the
 * range has line info; the compat form leaves it out.
 */
public class SymtabEntry {
	public long startAddress = 0;
	public long endAddress = 0;
	public long lineNumber = 0;
	public long endLineNumber = 0;
	public String sourceFile = null;
	public String function = null;

	public String getString(boolean isCompat) {
		StringBuilder sb = new StringBuilder();
		// Addresses are lowercase hex, with no 0x prefix and no padding.
		sb.append(Long.toHexString(startAddress)).append('\t').append(Long.toHexString(endAddress)).append('\t').append(function);
		if (!isCompat && sourceFile != null) {
			// The lower line comes first. With lineNumber 12 and endLineNumber 10 this writes
			// ":10-12". With endLineNumber 0 it writes ":12".
			sb.append('\t').append(sourceFile).append(':').append(Math.min(lineNumber, endLineNumber == 0 ? lineNumber : endLineNumber));
			if (endLineNumber != 0 && endLineNumber != lineNumber) {
				sb.append('-').append(Math.max(lineNumber, endLineNumber));
			}
		}
		return sb.append('\n').toString();
	}
}
