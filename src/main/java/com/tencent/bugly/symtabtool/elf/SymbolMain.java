/*
 * Command-line entry point: main turns the arguments into a map, validates and normalises it, then
 * hands the SO path, zip path and entry name to ELFSymbolCreator with the non-compat format.
 * parseArgs recognises only -i, -a and -o. validate checks them, stores canonical paths, maps the
 * architecture code to its name, and adds the derived entry name and, when -o is absent, a default
 * zip path. A null map or any failed check prints the usage text instead.
 */
package com.tencent.bugly.symtabtool.elf;

import com.tencent.bugly.symtabtool.ELog;
import com.tencent.bugly.symtabtool.ELogPrinter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SymbolMain {
	public static final String	ARGS_ARCH		= "arch";
	public static final String	ARGS_SO_PATH	= "soPath";
	public static final String	ARGS_OUT_ZIP	= "outZip";
	/**
	 * Never set from the command line; validate fills it in from the SO name and architecture.
	 */
	public static final String	ARGS_SYMBOL_NAME	= "symbol";

	public static final String	SYMBOL_NAME_PREFIX = "buglySymbol";
	public static final String	SYMBOL_NAME_SUFFIX = ".symbol";

	public static final String	APPID			= "com.tencent.bugly.symboltool";
	public static final String	APPVER			= "1.0";

	@SuppressWarnings("resource")
	public static void main(String[] args) {
		//输出日志
		ELog.setPrinter(new ELogPrinter());
		
		Map<String, String> argsMap = parseArgs(args);
		if (!validate(argsMap)) {
			printHelp();
			return;
		}
		String in = argsMap.get(ARGS_SO_PATH);
		String out = argsMap.get(ARGS_OUT_ZIP);
		String symoblerName = argsMap.get(ARGS_SYMBOL_NAME);

		ELFSymbolCreator elfSymbolCreator = new ELFSymbolCreator(in, out, symoblerName);
		// Failure is only logged; main returns normally in both cases.
		if (elfSymbolCreator.process(false)) {
			ELog.info("create symbol file success! %s", argsMap.get(ARGS_OUT_ZIP));
		} else {
			ELog.error("create symbol file fail!");
		}
	}

	private static void printHelp() {
		System.out.println("------------------------------------------------------------------------------");
		System.out.println("<Usage>通过本工具可以提取出SO文件中的符号信息，用于Bugly(bugly.qq.com)还原Native堆栈!--This help to get symbols from ELF SO File , Bugly(bugly.qq.com) use this symbols to retrace native stack!\n");
		System.out.println("Java -jar SymbolTool.jar -i <input> -a <arch> [-o <output>]\n");
		System.out.println("\nargs:\n");

		System.out.println("<input>\t\t指定带调试信息的SO文件路径--ELF SO file path which contain debug info\n");
		System.out.println("<arch>\t\tSO的CPU指令架构--THE CPU ARCHI which the input SO file was build for\n\t\t\"1\" or \"armeabi\"\n\t\t\"2\" or \"armeabi-v7a\"\n\t\t\"3\" or \"mips\"\n\t\t\"4\" or \"x86\"\n");

		System.out.println("<output>\t 输出的符号表zip文件的路径，必须是zip文件。--The output symbol.zip file path , it need to be named *.zip\n");
		System.out.println("------------------------------------------------------------------------------");

	}

	private static Map<String, String> parseArgs(String[] args) {
		if (args == null || args.length == 0) {
			return null;
		}
		// Arguments are joined with spaces and re-split on each whitespace character, so a path
		// containing whitespace becomes several tokens and the extra token is rejected as unknown.
		StringBuilder sb = new StringBuilder();
		for (String s : args) {
			sb.append(s).append(" ");
		}
		String argsStr = sb.toString().trim();
		String[] array = argsStr.split("\\s");

		Map<String, String> params = new HashMap<String, String>();
		// A repeated -i, -a or -o overwrites the earlier value in the map.
		for (int i = 0; i < array.length; i++) {
			String str = array[i];
			if (str.equals("-i")) {
				i++;
				if (i >= array.length) {
					ELog.error("arg \"-i\" not found value in: %s", argsStr);
					return null;
				}
				String path = array[i];
				params.put(ARGS_SO_PATH, path);
			} else if (str.equals("-a")) {
				i++;
				if (i >= array.length) {
					ELog.error("arg \"-a\" not found value in: %s", argsStr);
					return null;
				}
				String arch = array[i];
				params.put(ARGS_ARCH, arch);
			} else if (str.equals("-o")) {
				i++;
				if (i >= array.length) {
					ELog.error("arg \"-o\" not found value in: %s", argsStr);
					return null;
				}
				String outZip = array[i];
				params.put(ARGS_OUT_ZIP, outZip);
			} else {
				ELog.error("unknown args \"%s\" in: %s", str, argsStr);
				return null;
			}
		}
		return params;
	}

	/**
	 * @param argsMap
	 * @return true 验证通过
	 */
	private static boolean validate(Map<String, String> argsMap) {
		if (argsMap == null) {
			return false;
		}
		// -i
		String path = argsMap.get(SymbolMain.ARGS_SO_PATH);
		if (path == null) {
			return false;
		}

		// The SO path must name an existing regular file; it is then stored canonically, so the
		// name and default output directory below come from the resolved path.
		File soFile = new File(path);
		if (soFile == null || !soFile.isFile() || !soFile.exists()) {
			ELog.error("arg \"-i\"File %s is not avail!", path);
			return false;
		}

		try {
			path = soFile.getCanonicalPath();
			argsMap.put(ARGS_SO_PATH, path);
		} catch (IOException e) {
			ELog.error("get canonical path fail! %s", path);
			boolean isPrinted = ELog.error(e);
			if (!isPrinted) {
				e.printStackTrace();
			}
			return false;
		}

		// -a
		String arch = argsMap.get(SymbolMain.ARGS_ARCH);
		if (arch == null) {
			ELog.error("arg should use \"-a\" specify cup arch!");
			return false;
		}

		// Numeric codes 1 to 4 and the names are both accepted and always stored as the name, e.g.
		// "2" becomes "armeabi-v7a"; anything else fails.
		if (arch.equals("1") || arch.equals("armeabi")) {
			argsMap.put(SymbolMain.ARGS_ARCH, "armeabi");
		} else if (arch.equals("2") || arch.equals("armeabi-v7a")) {
			argsMap.put(SymbolMain.ARGS_ARCH, "armeabi-v7a");
		} else if (arch.equals("3") || arch.equals("mips")) {
			argsMap.put(SymbolMain.ARGS_ARCH, "mips");
		} else if (arch.equals("4") || arch.equals("x86")) {
			argsMap.put(SymbolMain.ARGS_ARCH, "x86");
		} else {
			ELog.error("arg unsupport \"-a\" value %s", arch);
			return false;
		}

		//-o
		String outPut = argsMap.get(SymbolMain.ARGS_OUT_ZIP);
		if (outPut != null) {
			File file = new File(outPut);
			// Only the name's ending is checked; whether the directory exists is not checked here.
			if (!file.getName().endsWith(".zip")) {
				ELog.error("\"-o\" value %s should be a \".zip\" File!", outPut);
				return false;
			}
			try {
				outPut = file.getCanonicalPath();
				argsMap.put(SymbolMain.ARGS_OUT_ZIP, outPut);
			} catch (IOException e) {
				ELog.error("get canonical path fail! %s", path);
				boolean isPrinted = ELog.error(e);
				if (!isPrinted) {
					e.printStackTrace();
				}
				return false;
			}
		}


		path = argsMap.get(SymbolMain.ARGS_SO_PATH);
		arch = argsMap.get(SymbolMain.ARGS_ARCH);
		File so = new File(path);
		// Every ".so" occurrence is removed, not just the extension: "libfoo.so" gives "libfoo",
		// and "libfoo.so.1" gives "libfoo.1".
		String soName = so.getName().replace(".so", "");
		String symbolName;
		try {
			// Example: arch "armeabi-v7a" and SO "libfoo.so" give
			// "buglySymbol&armeabi-v7a&libfoo.symbol"; both parts are URL-encoded, so an '&'
			// inside them becomes "%26" and cannot be confused with the separators.
			symbolName = SYMBOL_NAME_PREFIX+"&"+ URLEncoder.encode(arch,"utf-8")+"&"+URLEncoder.encode(soName, "utf-8")+SYMBOL_NAME_SUFFIX;
		} catch (UnsupportedEncodingException e) {
			ELog.error("not support utf-8 encode");
			e.printStackTrace();
			return false;
		}
		argsMap.put(ARGS_SYMBOL_NAME, symbolName);
		if (argsMap.get(ARGS_OUT_ZIP) == null) {
			File inputDir = so.getParentFile();
			// Without -o the zip goes beside the SO, named after the symbol with its suffix
			// swapped, e.g. "buglySymbol&armeabi-v7a&libfoo.zip".
			argsMap.put(ARGS_OUT_ZIP, new File(inputDir, symbolName.replace(SYMBOL_NAME_SUFFIX, ".zip")).getAbsolutePath());
		}

		ELog.info("input so file:%s", argsMap.get(ARGS_SO_PATH));
		ELog.info("input so arch:%s", argsMap.get(ARGS_ARCH));
		ELog.info("output zip file:%s", argsMap.get(ARGS_OUT_ZIP));
		ELog.info("symbol:%s", argsMap.get(ARGS_SYMBOL_NAME));
		return true;
	}
}
