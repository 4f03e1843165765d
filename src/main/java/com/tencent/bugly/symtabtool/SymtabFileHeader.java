package com.tencent.bugly.symtabtool;

/**
 * The header at the top of a symbol file. The compat form keeps only the File, Arch and Symbols
 * lines that SysSymTool's .sym files have.
 */
public class SymtabFileHeader {
	public String fileName = null;
	public String format = null;
	public String appID = null;
	public String appVersion = null;
	public String arch = null;
	public String symbolNumber = null;

	public String getString(boolean isCompat) {
		if (isCompat) {
			// Lines stay in the order File, Arch, Symbols. Null fields are written as the text
			// "null".
			return "File:" + fileName + "\nArch:" + arch + "\nSymbols:" + symbolNumber + "\n";
		}
		return "File:" + fileName + "\nFormat:" + format + "\nAppID:" + appID + "\nAppVersion:" + appVersion
				+ "\nArch:" + arch + "\nSymbols:" + symbolNumber + "\n";
	}
}
