/*
 * Turns the function table and line-info table that ElfParser reads from an ELF shared object into
 * a zipped symbol file. The constructor fixes the input path, the zip path, the entry name and a
 * temporary file next to the zip. process parses the input, records the format string and calls
 * createElfSymbolZip. That method has createSymbolTmpFile merge the two tables into address ranges
 * written as text, then writes a header carrying the range count, followed by the temporary file's
 * bytes, into one zip entry. isCompat is passed unchanged to every getString call.
 */
package com.tencent.bugly.symtabtool.elf;

import com.tencent.bugly.elfparser.ElfParser;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry;
import com.tencent.bugly.elfparser.section.symtab.ElfSymtabEntry;
import com.tencent.bugly.symtabtool.ELog;
import com.tencent.bugly.symtabtool.SymtabEntry;
import com.tencent.bugly.symtabtool.SymtabFileHeader;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ELF文件的符号表生成类
 */
@SuppressWarnings("resource")
public class ELFSymbolCreator {
	
	private static final String				VERSION						= "2.0.0";

	// 输入的SO路径
	private String							soFilePath					= null;

	// 输出的zip路径
	private String							outZipPath					= null;

	// 输出的zip中符号文件名
	private String							symbolName					= null;

	// 临时文件路径，生成zip前先将符号表写入临时文件
	private String							tmpFilePath					= null;

	private String							fileType					= null;

	// Linux ELF文件的大小上限
	private static final long				FILE_MAX_LENGTH				= (long) (Integer.MAX_VALUE);

	// 文件类型
	private static final String				FILE_TYPE_MACH				= "dSYM";
	// 文件格式
									
	private static final String				FILE_FORMAT_ELF				= "ELF";
	
	private static final String				FILE_FORMAT_MACH			= "Mach-O";
	private static final String				FILE_FORMAT_32				= "32-Bit";
	private static final String				FILE_FORMAT_64				= "64-Bit";
	/**
	 * Set by process to the ELF prefix plus the word size, for example "ELF/64-Bit", and copied
	 * into the zip header.
	 */
	private String							fileFormat					= null;
	
	// 临时文件后缀名
	private static final String				TMP_FILE_SUFFIX				= ".tmp";

	/**
	 * @param soPath
	 *            //输入的SO路径
	 * @param outZip
	 *            //输出的zip路径
	 * @param symbol
	 *            //输出的zip中符号文件名
	 */
	public ELFSymbolCreator(String soPath, String outZip, String symbol) {
		this.soFilePath = soPath;
		this.outZipPath = outZip;
		this.symbolName = symbol;
		// The temporary file sits in the zip's directory and takes the entry name with its suffix
		// swapped, so "buglySymbol&x86&libfoo.symbol" gives "buglySymbol&x86&libfoo.tmp".
		File tmpFile = new File(new File(outZipPath).getParent(), symbolName.replace(SymbolMain.SYMBOL_NAME_SUFFIX, TMP_FILE_SUFFIX));
		this.tmpFilePath = tmpFile.getAbsolutePath();
	}

	/**
	 * ELF文件符号表zip生成执行函数   它主要是通过elfparser来处理创建符号文件
	 * @param isCompat
	 *            false:生成高版本格式；true:生成低版本兼容格式
	 * @return true/false
	 */
	public boolean process(boolean isCompat) {
		ELog.info("start to analytic elf file %s", soFilePath);
		boolean ret = false;
		//elf文件的分析解析
		ElfParser elfInfo = new ElfParser();
		if (elfInfo.parseFile(soFilePath) && elfInfo.isElf) {
			fileType = elfInfo.elfHeader.fileTypeString;
			fileFormat = FILE_FORMAT_ELF+"/";
			if(elfInfo.is32){
				fileFormat += FILE_FORMAT_32;
			}else{
				fileFormat += FILE_FORMAT_64;	
			}
			//创建符号表文件
			ret = createElfSymbolZip(elfInfo, isCompat);
		} else {
			ELog.error("not a elf file %s", soFilePath);
		}
		return ret;
	}
	/**
	 * Returns the number of ranges written, or -1 after any Throwable; the caller treats a
	 * negative result as failure.
	 */
	private long createSymbolTmpFile(ElfParser elfInfo, boolean isCompat) {
		ELog.info("start to create symbol file...");

		long symbol_Count = 0;
		File tmpFile = new File(tmpFilePath);
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFile), "utf-8"));

			ElfSymtabEntry func = null;
			// preFunc is only updated for functions that go through the line walk below, so the
			// overlap test and every close at the previous function's end refer to the last such
			// function.
			ElfSymtabEntry preFunc = null;
			SymtabEntry se = null;
			// preSe is the range whose end is still open: it is written only once the next
			// accepted line start, or a function end, fixes its endAddress.
			SymtabEntry preSe = null;


			// Merge walk over two tables read in ascending address order: the function table and
			// the line-info table. The line cursor only moves forward; functions after the last
			// line entry are written without line info.
			int dliIndex = 0;
			ElfDebugLineInfoEntry.ElfLineInfoEntry lie = elfInfo.lineInfoTable.isEmpty() ? null : elfInfo.lineInfoTable.get(dliIndex);
			for (int i = 0; i < elfInfo.functionTable.size(); i++) {
				se = null;
				func = elfInfo.functionTable.get(i);
				// 与上一个函数地址重叠的函数跳过
				if(preFunc != null && func.startAddress < preFunc.endAddress){
					continue;
				}
				// The function ends before the next line entry, or lies past the last one, so it has
				// no line info. A pending line entry is closed at the previous function's end. Then a
				// single entry spanning the whole function is written. Zero-size symbols produce nothing.
				if (lie == null || func.endAddress <= lie.startAddress) {
					if (func.symbolSize != 0) {
						if (preSe != null) {
							preSe.endAddress = preFunc.endAddress;
							bw.write(preSe.getString(isCompat));
							symbol_Count++;
						}
						preSe = null;
						se = new SymtabEntry();
						se.startAddress = func.startAddress;
						se.endAddress = func.endAddress;
						se.function = func.symbolName;
						bw.write(se.getString(isCompat));
						symbol_Count++;
					}
					continue;
				}
				// Example: function [0x100,0x180) with line starts 0x100, 0x120, 0x150, 0x200
				// writes [0x100,0x120) and [0x120,0x150), leaves 0x150 pending and stops at 0x200;
				// a next function [0x180,0x1c0) then takes the branch above, which writes
				// [0x150,0x180) and the whole [0x180,0x1c0).
				while (lie != null && lie.startAddress < func.endAddress) {
					// 与上一行地址相同的行信息跳过
					if (preSe == null || lie.startAddress != preSe.startAddress) {
						// A line entry before the function start lies in a gap between functions,
						// so the pending range is closed at the previous function's end and the
						// entry itself is dropped.
						if (lie.startAddress >= func.startAddress) {
							se = new SymtabEntry();
							se.startAddress = lie.startAddress;
							se.sourceFile = lie.pathName;
							se.lineNumber = lie.lineNumber;
							se.endLineNumber = lie.endLineNumber;
							se.function = func.symbolName;
							if (preSe != null) {
								preSe.endAddress = se.startAddress;
								bw.write(preSe.getString(isCompat));
								symbol_Count++;
							}
							preSe = se;
						}else{
							if (preSe != null) {
								preSe.endAddress = preFunc.endAddress;
								bw.write(preSe.getString(isCompat));
								symbol_Count++;
							}
							preSe = null;
						}
					}
					// The cursor advances for every entry visited, including duplicates and gap
					// entries, so no line entry is visited twice.
					dliIndex++;
					if (dliIndex  < elfInfo.lineInfoTable.size()) {
						lie = elfInfo.lineInfoTable.get(dliIndex);
					} else {
						lie = null;
					}
				}
				preFunc = func;
			}
			// The last pending entry ends at the end of its function.
			if (preSe != null) {
				preSe.endAddress = preFunc.endAddress;
				bw.write(preSe.getString(isCompat));
				symbol_Count++;
			}

			ELog.info("symbol count:%d", symbol_Count);

		} catch (Throwable e) {
			ELog.error("create symbol table fail!");
			e.printStackTrace();
			return -1;
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return symbol_Count;
	}

	/**
	 * The header goes first, with "unknown" placeholder fields and symbolNumber taken from the
	 * count, then the temporary file is copied after it in 2048-byte chunks inside the one entry.
	 */
	private boolean createElfSymbolZip(ElfParser elfInfo, boolean isCompat) {
		SymtabFileHeader symtabFileHeader = new SymtabFileHeader();
		symtabFileHeader.fileName = soFilePath;
		symtabFileHeader.format = fileFormat;
		symtabFileHeader.appID = "unknown";
		symtabFileHeader.appVersion = "unknown";
		symtabFileHeader.arch = "unknown";
		symtabFileHeader.symbolNumber = "0";

		long symbol_Count = createSymbolTmpFile(elfInfo, isCompat);
		// A count of 0 still produces a zip holding only the header.
		if (symbol_Count < 0) {
			return false;
		}
		ELog.info("create symbol tmp success");
		symtabFileHeader.symbolNumber = symbol_Count + "";

		File tmpFile = new File(tmpFilePath);

		ZipOutputStream zos = null;
		BufferedInputStream bis = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(tmpFile));

			zos = new ZipOutputStream(new FileOutputStream(outZipPath));
			ZipEntry ze = new ZipEntry(symbolName);
			zos.putNextEntry(ze);

			zos.write(symtabFileHeader.getString(isCompat).getBytes("utf-8"));

			byte[] buffer = new byte[2048];
			while (true) {
				int n = bis.read(buffer);
				if (n == -1) {
					break;
				}
				zos.write(buffer, 0, n);
			}
			zos.closeEntry();

			// The temporary file is removed only on this success path; if deletion fails it is
			// scheduled for removal at JVM exit.
			if (tmpFile != null && tmpFile.exists() && tmpFile.canWrite()) {
				if (!tmpFile.delete()) {
					tmpFile.deleteOnExit();
				}
			}

			ELog.info("create symbol zip success %s",outZipPath);

		} catch (Throwable e) {
			ELog.error("symbol file create fail!");
			e.printStackTrace();
			return false;
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}
}
