/*
 * Turns symbol listings of iOS system binaries into per-architecture .sym files of function
 * address ranges. In file mode, main, parseSysSymFIle, analyzeResultAndwirte and anaAndwirte read
 * one text listing twice. The first pass, parseOutputSymVmAddrs, puts the architecture and load
 * address into the static fields currArch and currVmAddr. The second pass, parseOutputSymTxt,
 * groups disassembly lines into SymTable ranges keyed by that architecture, and writeOutFile
 * writes them as offsets from the load address. In folder mode, parseSysSyms walks the frameworks
 * and dylibs of a system version folder and runs otool -tV on each binary into a temp file.
 */
package com.tencent.bugly.symtabtool.mach;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 解析IOS系统库中的符号表并且导出
 */
public class SysSymTool {
	/**
	 * Matches a non-arm64 instruction line as address, mnemonic and operands, with group 1 as the
	 * hex address; a line with only an address and a mnemonic does not match and leaves the range
	 * as it was.
	 */
	private static final String otherArchFuncRegex = "^(\\w+)(\\s+)(\\w+)(\\s+)(.+)";
	/**
	 * An arm64 line needs only an address followed by any text, with group 1 again as the hex
	 * address.
	 */
	private static final String arm64FuncRegex = "^(\\w+)(\\s+)(.+)";
	private static final String archRegex = "^(.+)(\\s)\\(architecture(\\s)(armv6|armv7|armv7s|arm64|x86|x86_64|i386)\\)\\:";
	/**
	 * These paths are relative to the version folder given with -path: frameworks hold
	 * X.framework/X binaries, and the lib folders hold .dylib files.
	 */
	private static final String frwkPath = "Symbols/System/Library/Frameworks";
	private static final String usrLibPath = "Symbols/usr/lib/";
	private static final String usrLibSystemPath = "Symbols/usr/lib/system";
	
	public static void main(String[] argv) {
		// With no arguments, the bundled sample listing is parsed.
		String[] sampleArgv = new String[]{"-path", "./sample/UIKit.framework.txt"};
		parseSysSymFIle(argv.length > 0 ? argv : sampleArgv);
	}
	
	private static void printFolderUsage() {
		System.out.println("Usage:");
		System.out.println("java -jar SysSymTool.jar -path $sysverfolder [-o $outputpath]");
	}
	
	private static void printFileUsage() {
		System.out.println("Usage:");
		System.out.println("java -jar SysSymTool.jar -path $srcfile [-o $outputpath]");
	}
	
	public static void parseSysSymFIle(String[] args) {
		if (args == null || args.length == 0) {
	    	printFileUsage();
	    	return;
	    }
		String srcpath = findArg("-path", args);
		
		if (srcpath != null) {
			File f = new File(srcpath);
	    	if (!f.exists() || f.isDirectory()) {
	    		printFileUsage();
			    return;
	    	}
		}
    	
    	String output = findArg("-o", args);
    	if (output == null) {
    		// An empty path made absolute is the current working directory, the default output
    		// folder.
    		output = new File("").getAbsolutePath();
    	}
    	
    	System.out.println("SysSymTool -path " + srcpath + " -output " + output);
    	
    	// analyzeResultAndwirte checks the source again and also makes sure the output path can be
    	// used as a folder.
    	analyzeResultAndwirte(srcpath, output);
	}
	
	public static void parseSysSyms(String[] args) {
	    if (args == null || args.length == 0) {
	    	printFolderUsage();
	    	return;
	    }
	    String syspath = findArg("-path", args);
	    
	    if (syspath != null) {
	    	File f = new File(syspath);
	    	if (!f.exists() || !f.isDirectory()) {
	    		printFolderUsage();
			    return;
	    	}
	    	
	    	// The folder name must end in a space and a parenthesised word, e.g. "14.2 (18B92)"
	    	// matches with groups "14.2" and "18B92".
	    	String regex = "(.+)(\\s)\\((\\w+)\\)";
	    	if (!f.getName().matches(regex)) {
	    		printFolderUsage();
			    return;
	    	}
	    }
	    
	    File fwkpath = new File(syspath, frwkPath);
	    if (!fwkpath.exists() || !fwkpath.isDirectory()) {
	    	printFolderUsage();
		    return;
		}
	    
	    String output = findArg("-o", args);
	    if (output == null) {
    		output = new File("").getAbsolutePath();
    	}
	    
	    System.out.println("SysSymTool -syspath " + syspath + " -output " + output);
	    
	    File outDir = new File(output);
	    if (outDir.exists()) {
	    	// File.delete only removes a file or an empty folder, so a non-empty output folder
	    	// keeps the files it already holds.
	    	outDir.delete();
	    }
	    outDir.mkdirs();
	    //遍历可以导出分析的符号表
	    iterateFrameworkPath(new File(syspath), fwkpath, outDir);
	    
	    // Listing is not recursive, so usr/lib/system needs its own call.
	    iterateLibPath(new File(syspath, usrLibPath), outDir);
	    iterateLibPath(new File(syspath, usrLibSystemPath), outDir);
	}
	
	private static void iterateFrameworkPath(File sysPath, File fwkpath, File outDir) {
		// For "UIKit.framework" the binary looked for is UIKit.framework/UIKit; entries without
		// that file are skipped.
		for (File subPath : fwkpath.listFiles()) {
			String name = subPath.getName();
			if (name.endsWith(".framework")) {
				name = name.replace(".framework", "").trim();
				File mfile = new File(subPath, name);
				if (mfile.exists() && mfile.isFile()) {
					// 导出分析符号表并写入文件
					try {
						analyzeAndwirte(mfile, outDir);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private static void iterateLibPath(File libPath, File outDir) {
		for (File subPath : libPath.listFiles()) {
			if (subPath.getName().endsWith(".dylib") && subPath.isFile()) {
				// 导出分析符号表并写入文件
				try {
					analyzeAndwirte(subPath, outDir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void analyzeResultAndwirte(String srcFile, String outPath) {
		File sf = new File(srcFile);
		if (!sf.exists() || !sf.isFile()) {
			printFileUsage();
			return;
		}
		
		File out = new File(outPath);
		// An existing plain file at the output path is rejected, because .sym files are written
		// inside it as a folder.
		if (out.exists() && out.isFile()) {
			printFileUsage();
			return;
		} else {
			if (!out.exists()) {
				out.mkdirs();
			}
		}
		
		anaAndwirte(sf, out);
	}
	
	/**
	 * 分析符号表，并且写入目标文件
	 */
	private static void anaAndwirte(File mfile, File outDir) {
		try {
			System.out.println("parse File " + mfile.getAbsolutePath());
			// This pass must run first: the arch it sets picks the line regex and the map key in
			// parseOutputSymTxt, and the vmaddr is the base for the offsets. The fields are
			// static, so they keep their values from an earlier call in the same run.
			parseOutputSymVmAddrs(mfile);
			if (currArch == null || currVmAddr == -1) {
				System.err.println("no arch and vmaddr info");
			} else {
				Map<String, List<SymTable>> syms = parseOutputSymTxt(mfile, outDir);
				//写入导出文件
				for (String key : syms.keySet()) {
					List<SymTable> vals = syms.get(key);
					System.out.println("curr vmaddr: " + currVmAddr);
					if (key != null && vals != null && vals.size() > 0) {
						String name = mfile.getName();
						// E.g. "UIKit.framework.txt" parsed as arm64 is written to
						// "UIKit.framework_arm64.sym".
						if (name.endsWith(".txt")) { //eg: UIKit.framework.txt
							name = name.replace(".txt", "");
						}
						String cuffFileName = name + "_" + key + ".sym";
						File outFile = new File(outDir, cuffFileName);
						writeOutFile(outFile, mfile.getName(), key, vals, currVmAddr);
					}
				}
				System.out.println("parse File " + mfile.getAbsolutePath() + " finish");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void analyzeAndwirte(File mfile, File outDir) {
		try {
			System.out.println("parse File " + mfile.getAbsolutePath());
			// The temp file is named after the binary with ".tmp" and lives in the output folder.
			File tmpFile = new File(outDir, mfile.getName() + ".tmp");
			executeExportAtosShellCommand(mfile, tmpFile);
			// 判断临时文件存在
			if (tmpFile.exists()) {
				Map<String, List<SymTable>> syms = parseOutputSymTxt(mfile, outDir);
				for (String key : syms.keySet()) {
					List<SymTable> vals = syms.get(key);
					if (key != null && vals != null && vals.size() > 0) {
						String cuffFileName = mfile.getName() + "_" + key + ".sym";
						File outFile = new File(outDir, cuffFileName);
					}
				}
				System.out.println("parse File " + mfile.getAbsolutePath() + " finish");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 写入导出文件
	 */
	private static void writeOutFile(File outFile, String name, String arch, List<SymTable> vals, long vmaddr) {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			fileWriter = new FileWriter(outFile);
			bufferedWriter = new BufferedWriter(fileWriter);
			System.out.println("writing out file " + outFile.getAbsolutePath());
			//写入文件头
			String name2 = name.endsWith(".txt")?name.replace(".txt", ""):name;
			bufferedWriter.write("File:" + name2 +"\n");
			bufferedWriter.write("Arch:" + arch + "\n");
			bufferedWriter.write("Symbols:" + vals.size() +"\n");
			//写入符号表
			for (SymTable sm : vals) {
				//迭代写入
				bufferedWriter.write(getHexStringOfLongValue(sm.startAddr - vmaddr) + 
						"\t" + getHexStringOfLongValue(sm.endAddr - vmaddr) + "\t" + 
						sm.func + " + " + Long.toString(sm.endAddr - sm.startAddr) +"\n");
			}
			System.out.println("writing out file " + outFile.getAbsolutePath() +" finiash");
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds one function: the label without its colon, the address of its first instruction line
	 * and that of its last; 0 in startAddr or endAddr means not seen yet.
	 */
	static class SymTable {
		public long startAddr;
		public long endAddr;
		public String func;
	}
	
	/**
	 * Written only by parseOutputSymVmAddrs; a vmaddr of -1 means none was found, and anaAndwirte
	 * then writes nothing.
	 */
	static String currArch = null;
	static long currVmAddr = -1;
	
	private static void parseOutputSymVmAddrs(File mfile) {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(mfile);
			br = new BufferedReader(fr);
			String line = null;
			// Lines are scanned for an architecture label, and reading stops at the first vmaddr
			// line after one. E.g. "arm64:" then "vmaddr 0x1000" gives arch arm64 and vmaddr 4096.
			while((line = br.readLine()) != null) {
				line = line.trim();
				if(line.trim().equals("armv6:")) {
					currArch = "armv6";
					continue;
				}
				if(line.trim().equals("armv7:")) {
					currArch = "armv7";
					continue;
				}
				if(line.trim().equals("armv7s:")) {
					currArch = "armv7s";
					continue;
				}
				if(line.trim().equals("arm64:")) {
					currArch = "arm64";
					continue;
				}

				if(line.trim().equals("i386:")) {
					currArch = "i386";
					continue;
				}
				
				if(line.trim().equals("x86_64:")) {
					currArch = "x86_64";
					continue;
				}
				
				// "x86:" is stored as i386, so both labels give the same map key and .sym name.
				if(line.trim().equals("x86:")) {
					currArch = "i386";
					continue;
				}
				
				if (line.trim().startsWith("vmaddr")) {
					if (currArch == null) {
						// A vmaddr seen before any arch label is reported and skipped, and reading
						// goes on.
						System.err.println("vmaddr no arch");
					} else {
						String addr = line.trim().replace("vmaddr", "").trim();
						long addrl = getLongValueOfHexString(addr);
						currVmAddr = addrl;
						// Stopping here keeps only the first vmaddr; later architecture slices are
						// not read.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fr != null) {
					fr.close();
				}				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static  Map<String, List<SymTable>> parseOutputSymTxt(File tmpFile, File outDir) {
		// The map has a single entry keyed by currArch, so one call yields one architecture; a
		// null currArch gives a null key, which anaAndwirte skips.
		Map<String, List<SymTable>> allSyms = new HashMap<>();
		
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(tmpFile);
			br = new BufferedReader(fr);
			String line = null;
			boolean beginText = false;
			SymTable currSym = null;
			List<SymTable> syms = new ArrayList<>();
			// The list is put in the map before parsing and is filled through the same reference.
			allSyms.put(currArch, syms);
			
			boolean logEnable = false;
			while((line = br.readLine()) != null) {
				line = line.trim();
				
				// Everything before this header, labels included, is ignored.
				if("(__TEXT,__text) section".equals(line)) {
					beginText = true;
					continue;
				}
				
				// A trailing colon marks a new function label, which also closes the previous
				// symbol.
				if (line.endsWith(":") == true) {
					//找到函数或者其它地址的定义前一行为结束地址
					if (beginText == true) {
						if (currSym != null && currSym.endAddr == 0) {
							// 未找到结束地址时按起始地址加3处理
							currSym.endAddr = currSym.startAddr + 3;
							if (logEnable) {
								System.out.println("endAddr 0 - " + line);
							}
						}

						logEnable = false;
						
						currSym = new SymTable();
						syms.add(currSym);
						currSym.func = line.substring(0, line.length() - 1);
						// These names only switch on diagnostic printing for that function; the
						// output is the same.
						if (currSym.func.contains("[UIViewController view]") || 
								currSym.func.contains("[UITableView _selectRowAtIndexPath:animated:scrollPosition:notifyDelegate:]") 
								|| currSym.func.contains("[UITableView _userSelectRowAtPendingSelectionIndexPath:]")) {
							logEnable = true;
							System.out.println("------");
							System.out.println(" Func: " + currSym.func);
						}
					}
				} else if (currArch != null && "arm64".equals(currArch) && line.matches(arm64FuncRegex)) {// 汇编
					if (beginText == true && currSym != null) {
						Pattern p = Pattern.compile(arm64FuncRegex);
						Matcher m = p.matcher(line);
						//寻找范围并且解析
						while (m.find()) {
							String startAdd = m.group(1);
							if (startAdd != null) {
								//首地址
								try {
									long addr = getLongValueOfHexString(startAdd);
									// Because 0 means unset, the first address line sets the start
									// and each later one moves the end. E.g. lines at 0x100, 0x104
									// and 0x108 give the range 0x100..0x108.
									if (currSym.startAddr == 0) {
										currSym.startAddr = addr;
										if (logEnable) {
											System.out.println("startAddr 2 - " + line);
										}
									} else {
										//结束地址
										currSym.endAddr = addr;
										if (logEnable) {
											System.out.println("endAddr 2 - " + line);
										}
									}
								} catch (Exception e) {}
							}
						}
					}
				} else if (currArch != null && "arm64".equals(currArch) == false && line.matches(otherArchFuncRegex)) {
					if (beginText == true && currSym != null) {
						Pattern p = Pattern.compile(otherArchFuncRegex);
						Matcher m = p.matcher(line);//寻找范围并且解析
						while (m.find()) {
							String startAdd = m.group(1);
							if (startAdd != null) {
								//首地址
								try {
									long addr = getLongValueOfHexString(startAdd);
									if (currSym.startAddr == 0) {
										currSym.startAddr = addr;
										if (logEnable) {
											System.out.println("startAddr 1 - " + line);
										}
									} else {
										//结束地址
										currSym.endAddr = addr;
										if (logEnable) {
											System.out.println("endAddr 1 - " + line);
										}
									}
								} catch (Exception e) {}
							}
						}
					}
				} 
			}
			// No later label closes the last symbol, so the same +3 fallback is applied after the
			// loop.
			if (currSym != null && currSym.endAddr == 0) {
				// 未找到结束地址时按起始地址加3处理
				currSym.endAddr = currSym.startAddr + 3;
				if (logEnable) {
					System.out.println("endAddr 3 - " + line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fr != null) {
					fr.close();
				}				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return allSyms;
	}
	private static long getLongValueOfHexString(String addr) {
		// An optional 0x prefix is stripped, so "0x1a" and "1a" both give 26; text that is not hex
		// throws NumberFormatException, which the callers catch.
		String bahex = addr;
		if (addr.startsWith("0x")) {
			bahex = addr.substring(2, addr.length());
		}
		long ba = Long.valueOf(bahex, 16);
		return ba;
	}
	
	private static String getHexStringOfLongValue(long addr) {
		// Gives lowercase hex without a prefix, the form used in the .sym lines.
		return Long.toHexString(addr);
	}
	
	private static void executeExportAtosShellCommand(File mfile, File tmpFile) throws Exception {
		List<String> cmds = new ArrayList<>();
		cmds.add("otool");
		cmds.add("-tV");
		cmds.add(mfile.getAbsolutePath());
		
		ProcessBuilder pb = new ProcessBuilder(cmds);
		// Only standard output goes to the temp file, and waitFor blocks until otool exits so the
		// file is complete before it is parsed.
		pb.redirectOutput(tmpFile);
		Process p = pb.start();
		p.waitFor();
	}
	
	/**
	 * Returns the token right after the first occurrence of argName. E.g. {"-path","a","-o","b"}
	 * with "-o" gives "b". It gives null when the flag is missing or is the last token.
	 */
	public static String findArg(String argName, String[] args) {
		boolean nextVal = false;
		for (String arg : args) {
			if (nextVal) {
				return arg;
			}
			if (argName.equals(arg)) {
				nextVal = true;
			}
		}
		return null;
	}
}
