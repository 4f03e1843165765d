/*
 * Command-line entry that turns "-i" and an optional "-o" into a symbol zip. main parses the
 * arguments into a map, and validate checks them and rewrites both paths. It resolves a .app.dSYM
 * bundle to its DWARF binary and picks a default output path when none is given. MachSymbolCreator
 * then does the extraction. A parse or validation failure prints the usage text instead.
 */
package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.symtabtool.ELog;
import com.tencent.bugly.symtabtool.ELogPrinter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MachSymbolMain
{	
	public final static String	ARGS_Mach_PATH	= "mach";
	public final static String	ARGS_OUT_ZIP	= "outZip";
	public final static String	ARGS_SYMBOL_NAME = "symbol";

	public final static String	APPID	 = "com.tencent.bugly.symboltool";
	public final static String	APPVER	 = "1.0";
	
	private static void printHelp()
	{
		System.out.println("------------------------------------------------------------------------------");
		System.out.println("<Usage> 通过本工具可以提取出Mach-O文件(即dSYM文件)中的符号信息，用于Bugly(bugly.qq.com)还原iOS的Crash堆栈!\n --This help to get symbols from Mach-O file(.dSYM file) , Bugly(bugly.qq.com) use this symbols to retrace iOS crash stack!\n");
		System.out.println("java -jar SymbolExtractor.jar -i <input> [-o <output>]\n");
		System.out.println("\nargs:\n");
		System.out.println("<input>\t 指定Mach-O文件-- Mach-O file path which contain debug info\n");
		System.out.println("<output>\t 输出的符号表zip文件的路径, 必须是zip文件。--The output symbol.zip file path , it must to be named *.zip\n");
		System.out.println("------------------------------------------------------------------------------");
	}
	
	private static Map<String, String> parseArgs(String[] args)
	{
		boolean bExpectMachFile = false;
		boolean bExpectOutputPath = false;
		Map<String, String> argsMap = null;
		
		// With no arguments the map stays null, validate rejects it, and help is printed.
		if (args != null && args.length != 0) {
			argsMap = new HashMap<String, String>();
			for(String arg : args)
			{
				// The pending "-i" check comes before the "-o" test. In "-i -o x", "-o" becomes
				// the input path and "x" is then rejected as unknown.
				if(arg.equals("-i"))
				{
					bExpectMachFile = true;
				}
				else if (bExpectMachFile)
				{
					String machFilePath = arg;
					argsMap.put(ARGS_Mach_PATH, machFilePath);
					bExpectMachFile = false;
				}
				else if (arg.equals("-o"))
				{
					bExpectOutputPath = true;
				}
				else if (bExpectOutputPath)
				{
                    String output = arg;
					argsMap.put(ARGS_OUT_ZIP, output);
					bExpectOutputPath = false;
				}
				else
				{
					// Any stray value rejects the whole command line; a repeated flag's later
					// value overwrites the earlier one.
					ELog.error("unknown args \"%s\" in: %s", arg, String.join(" ", args));
                    return null;
				}
			}
		}
		
		return argsMap;
	}
	
	private static boolean validate(Map<String, String> argsMap)
	{
		if(argsMap == null)
		{
			return false;
		}
		
		final String machPath = argsMap.get(ARGS_Mach_PATH);
		// A missing "-i" is rejected without a log line; only help is printed.
		if(machPath == null)
		{
			return false;
		}
		
		File  machFile = new File(machPath);
		if(machFile == null || !machFile.exists())
		{
            ELog.error("arg \"-i\" Mach-O file %s is not avail!", machPath);
			return false;
		}

        // dir
        if(machFile.isDirectory())
        {
            String fileName = machFile.getName();
            // The test is case-insensitive, so "MyApp.app.dSYM" and "MyApp.app.DSYM" both pass.
            if(!fileName.toLowerCase().endsWith(".app.dsym"))
            {
                ELog.error("arg \"-i\" Mach-O file %s is not avail!", machPath);
                return false;
            }

            // The binary name is the text before the first dot: "MyApp.app.dSYM" gives "MyApp",
            // which is then looked for under Contents/Resources/DWARF.
            fileName = fileName.substring(0, fileName.indexOf("."));

            machFile = new File(machFile, "Contents"+File.separator+"Resources"+File.separator+"DWARF"+File.separator+fileName);
            if(!machFile.exists() || !machFile.isFile())
            {
                ELog.error("arg \"-i\" Mach-O file %s is not avail!", machPath);
                return false;
            }
        }

        try {
			argsMap.put(ARGS_Mach_PATH, machFile.getCanonicalPath());
		} catch (IOException e) {
            ELog.error("get canonical path fail! %s", machPath);
            if(!ELog.error(e))
            {
                e.printStackTrace();
            }
            return false;
        }
		
		String output = argsMap.get(ARGS_OUT_ZIP);
		if(output != null)
		{
			File outFile = new File(output);
			// This suffix test is case-sensitive, so "out.ZIP" is rejected.
			if(!outFile.getName().endsWith(".zip"))
			{
				ELog.error("\"-o\" value %s should be a \".zip\" File!", output);
				return false;
			}
			try {
				argsMap.put(ARGS_OUT_ZIP, outFile.getCanonicalPath());
			} catch (IOException e) {
                ELog.error("get canonical path fail! %s", argsMap.get(ARGS_Mach_PATH));
                if(!ELog.error(e))
                {
                    e.printStackTrace();
                }
                return false;
            }
		}

        // With no "-o", the zip is named after the binary and placed beside the .app.dSYM bundle,
        // or beside the Mach-O file when it is not inside one.
        if (argsMap.get(ARGS_OUT_ZIP) == null) {
            File file = new File(argsMap.get(ARGS_Mach_PATH));
            String appName = file.getName();
            String zipName;
            try {
                zipName = "buglySymbol&" + URLEncoder.encode(appName, "utf-8") + ".zip";
            } catch (UnsupportedEncodingException e) {
                ELog.error("not support utf-8 encode");
                e.printStackTrace();
                return false;
            }

            // The walk checks the binary's directory and up to three ancestors. For
            // .../MyApp.app.dSYM/Contents/Resources/DWARF/MyApp, the third ancestor is the bundle,
            // so "buglySymbol&MyApp.zip" goes beside MyApp.app.dSYM.
            File machDir = file.getParentFile();
            file = machDir;

            // walk up to the .app.dSYM directory, at most a few levels
            for (int i = 1; i < 4 && file != null && !file.getName().toLowerCase().endsWith(".app.dsym"); i++) {
                file = file.getParentFile();
            }

            file = (file != null && file.getName().toLowerCase().endsWith(".app.dsym")) ? file.getParentFile() : machDir;

            file = new File(file, zipName);
            argsMap.put(ARGS_OUT_ZIP, file.getAbsolutePath());
        }
		
		ELog.info("input so file:%s", argsMap.get(ARGS_Mach_PATH));
        ELog.info("output zip file:%s", argsMap.get(ARGS_OUT_ZIP));
        return true;
	}
	
	public static void main(String[] args)
    {
		// The printer is installed first so that parse and validation errors are shown.
		ELog.setPrinter(new ELogPrinter());
		Map<String, String> argsMap = parseArgs(args);
		if(!validate(argsMap))
		{
			printHelp();
			return ;
		}
		
		// Both paths are absolute here, because validate rewrote them in the map.
		MachSymbolCreator symbolCreator = new MachSymbolCreator(argsMap.get(ARGS_Mach_PATH), argsMap.get(ARGS_OUT_ZIP));
		// false selects the newer line format, not the compatible one.
		if(symbolCreator.process(false))
        {
            ELog.info("create symbol file success! %s", argsMap.get(ARGS_OUT_ZIP));
        }
        else
        {
            ELog.error("create symbol file fail!");
        }
	}
}
