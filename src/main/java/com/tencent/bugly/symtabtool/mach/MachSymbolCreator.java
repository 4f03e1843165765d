/*
 * Builds a Bugly symbol zip from a dSYM Mach-O binary. process first reads the per-arch UUID map
 * and parses the file, which sets allUUid and fileFormat; createMachSymbolZip then writes one zip
 * entry per architecture. For each entry, createSymbolTmpFile merges the symbol table with the
 * line-info table into a temporary text file. createMachSymtabFileByMachInfo then copies that file
 * into the zip behind a header whose symbol count is only known after the merge. The same
 * temporary path is reused for every architecture and deleted after each copy.
 */
package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.machparser.MachInfo;
import com.tencent.bugly.machparser.MachParser;
import com.tencent.bugly.machparser.MachSymtabParser;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MachSymbolCreator {
	
	private static final long FILE_MAX_LENGTH = Integer.MAX_VALUE;
	private static final String TMP_FILE_SUFFIX = ".tmp";
	private static final String FILE_TYPE_MACH = "dSYM";
	private static final String FILE_FORMAT_MACH = "Mach-O";
	private static final String FILE_FORMAT_32 = "32-Bit";
	private static final String FILE_FORMAT_64 = "64-Bit";
	private static final String FILE_FORMAT_ELF = "ELF";
	private static final String VERSION = "2.0.0";
	
	public final static String SYMBOL_NAME_PREFIX = "buglySymbol";
	public final static String SYMBOL_NAME_SUFFIX = ".symbol";
	
	private String machFilePath = null; // dSYM file path
	private String outZipPath = null;
	private String symbolPrefix = null;
	private String tmpFileName = null;
	
	private String fileType = null;
	private String fileFormat = null;
	
	/**
	 * Maps arch name to UUID; process fills it and createMachSymbolZip reads it, so process must
	 * run first.
	 */
	private Map <String, String> allUUid = null;
	
	public MachSymbolCreator(String dSYMDirPath, String outZip)
	{
		machFilePath = dSYMDirPath;
		outZipPath = outZip;
		// For example, "out/sym.zip" gives the temporary file "out/sym.tmp".
		tmpFileName = outZipPath.replace(".zip", TMP_FILE_SUFFIX);
		File machFile = new File(machFilePath);
		String appName = machFile.getName();
		
		try {
			// The name is URL-encoded because entry names are joined with '&'; for example, "My
			// App" becomes "My+App".
			symbolPrefix = "buglySymbol&"+URLEncoder.encode(appName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * return the symbol entry count, < 0 if failed
	 */
	private long createSymbolTmpFile(MachInfo machInfo, boolean isCompat)
	{
		ELog.info("collect symbols to %s", tmpFileName);
		// Counts every line written, both closed line entries and plain function ranges; the count
		// becomes the header's symbol number.
		long symbolCount = 0;
		File file = new File(tmpFileName);
		BufferedWriter writeFile = null;
		try
		{
			writeFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),"utf-8"));
			// traversal the machInfo and write to file
			MachSymtabParser.MachSymtabEntry curSymbol = null;
			MachSymtabParser.MachSymtabEntry preSymbol = null;
			SymtabEntry preSymtab = null;
			// Every written address is made relative to this; with vmAddr 0x1000, a symbol at
			// 0x1100 is written as 0x100.
			final long vmbaseaddr = machInfo.symtabInfoReader.textInfoCommand.vmAddr;
			// idx and lie only move forward, once over the whole loop, so the merge relies on both
			// tables being in ascending address order.
			int idx = 0;
			// An empty line-info table leaves lie null, so every symbol is written as a plain
			// function range.
			MachDebugLineInfoEntry.MachLineInfoEntry lie = machInfo.lineInfoTable.size() > 0 ? machInfo.lineInfoTable.get(idx) : null;
			
			// 以符号表为主，对于符号表中每个符号，寻找与之对应的源码。
			for(int i = 0; i<machInfo.symbolTable.size(); i++)
			{
				curSymbol = machInfo.symbolTable.get(i);
				// A symbol that starts before the end of the last symbol that consumed line info
				// is skipped. preSymbol is only updated in the line-info branch, so plain function
				// symbols never cause such skips.
				if(preSymbol==null || curSymbol.startAddress>=preSymbol.endAddress)
				{
					// Symbol lies wholly below the next line-info entry, or past the last one, so
					// it has no source lines; the pending line entry is closed at the previous
					// symbol's end and this symbol is written as a plain function range.
					if(lie==null || curSymbol.endAddress<=lie.startAddress)
					{
						if(preSymtab!=null)
						{
							preSymtab.endAddress = preSymbol.endAddress-vmbaseaddr;
							writeFile.write(preSymtab.getString(isCompat)); // last item
							++symbolCount;
						}
						preSymtab = null; // 在结束处理小子程序的工作中已经把之前的符号记录结束了，所以置为空
						
						// 然后处理当前符号的内容
						SymtabEntry symtabEntry = new SymtabEntry(); 
						symtabEntry.startAddress = curSymbol.startAddress-vmbaseaddr;
						symtabEntry.endAddress = curSymbol.endAddress-vmbaseaddr;
						symtabEntry.function = curSymbol.symbolName;
						writeFile.write(symtabEntry.getString(isCompat));
						++symbolCount;
					}
					else
					{
						// Consumes each line entry that starts below this symbol's end. With
						// vmAddr 0x1000, symbol f [0x1100,0x1200) and entries at 0x1100 and
						// 0x1150, the first entry becomes pending at 0x100. The second closes it
						// at 0x150 and becomes pending itself. A next entry at 0x1400 stops the
						// loop, and the pending entry is later closed at f's end, 0x200.
						while (lie!=null && lie.startAddress < curSymbol.endAddress)
						{
							if(preSymtab==null || lie.startAddress!=preSymtab.startAddress) // 排除重复
							{
								if(lie.startAddress >= curSymbol.startAddress)
								{
									SymtabEntry symtabEntry = new SymtabEntry();
									symtabEntry.startAddress = lie.startAddress-vmbaseaddr;
									symtabEntry.sourceFile = lie.fileName;
									symtabEntry.lineNumber = lie.lineNumber;
									symtabEntry.endLineNumber = lie.endLineNumber;
									symtabEntry.function = curSymbol.symbolName;
									
									if(preSymtab!=null)
									{
										// Inside one symbol, each pending entry ends where the
										// next one starts.
										preSymtab.endAddress = symtabEntry.startAddress;
										writeFile.write(preSymtab.getString(isCompat));
										++symbolCount;
									}
									
									preSymtab=symtabEntry;
								}
								else // 结束处理子函数
								{
									// 当发现第一个源码符号是在于当前重点比对的符号之前的时候，说明当前小子程序的工作已经到头了。
									if(preSymtab!=null)
									{
										// Closes at the previous line-info symbol's end, because
										// this entry lies before the current symbol.
										preSymtab.endAddress = preSymbol.endAddress-vmbaseaddr;
										writeFile.write(preSymtab.getString(isCompat));
										++symbolCount;
									}
									
									preSymtab = null;
								}
							}
							// The index advances for every examined entry, including duplicates
							// and earlier ones, so each line entry is looked at once.
							idx++;
							if(idx<machInfo.lineInfoTable.size())
							{
								lie = machInfo.lineInfoTable.get(idx);
							}
							else
							{
								// Once the table is exhausted, lie stays null and every later
								// symbol takes the plain function branch.
								lie = null;
								break;
							}
						}
						
						// Kept so that its end can close the pending entry when a later symbol or
						// the loop's end arrives.
						preSymbol = curSymbol;
					}
				}
			}
			// The last pending line entry is closed at the end of its symbol; all
			// written addresses are relative to the text segment's vmAddr.
			if(preSymtab!=null)
			{
				preSymtab.endAddress = preSymbol.endAddress-vmbaseaddr;
				writeFile.write(preSymtab.getString(isCompat));
				++symbolCount;
			}
			ELog.info("symbol count %d", symbolCount);
		}catch(Throwable t)
        {
            // Any failure, including a write error, yields -1; the partly written temp file stays
            // on disk.
            if(!ELog.error(t))
                t.printStackTrace();
            return -1;
        }
		finally
		{
			if(writeFile != null)
			{
				try {
					writeFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				writeFile = null;
			}
		}
		return symbolCount;
	}
	
	private boolean createMachSymtabFileByMachInfo(MachInfo machInfo, String arch, String uuid, ZipOutputStream zipOutputStream, boolean isCompat)
	{	
		// fileFormat is read from the field that process sets, so this method depends on process
		// having run.
		SymtabFileHeader symtabFileHeader = new SymtabFileHeader();
		symtabFileHeader.fileName = machFilePath;
		symtabFileHeader.format = fileFormat;
		symtabFileHeader.appID = "unknown";
		symtabFileHeader.appVersion = "unknown";
		symtabFileHeader.arch = arch;
		symtabFileHeader.symbolNumber = "0";
		
		// step 1: get the addr_entry, write to other file, this is the tmp file
		long symbolCount = createSymbolTmpFile(machInfo, isCompat);
		if(symbolCount < 0)
			return false;
		
		ELog.info("create symbol tmp success");
		
		// The count is only known once the temp file is written, which is why symbols go to a temp
		// file before the zip entry.
		symtabFileHeader.symbolNumber = symbolCount+"";
		File tmpFile = new File(tmpFileName);
		boolean bRet = false;
		BufferedInputStream in = null;
		String entryName = null;
		try {
			// Joins prefix, arch and UUID with '&', for example "buglySymbol&MyApp&arm64&" plus
			// the UUID and ".symbol".
			entryName=symbolPrefix+"&"+URLEncoder.encode(arch, "utf-8")+"&"+URLEncoder.encode(uuid, "utf-8")+SYMBOL_NAME_SUFFIX;
		} catch (UnsupportedEncodingException e) {
			if(!ELog.error(e))
				e.printStackTrace();
		}
		try
		{
			in = new BufferedInputStream(new FileInputStream(tmpFile));
			ZipEntry ze = new ZipEntry(entryName);  
			zipOutputStream.putNextEntry(ze);
			// output the header
			zipOutputStream.write(symtabFileHeader.getString(isCompat).getBytes("utf-8"));
			// write the symbols tmp
			byte[] buffer = new byte[2048];
			int len;
			while ((len = in.read(buffer)) != -1) {
				zipOutputStream.write(buffer, 0, len);
			}
			zipOutputStream.closeEntry();
			// If immediate deletion fails, deletion is deferred to JVM exit; the next arch writes
			// the same path again.
			if(tmpFile!=null && tmpFile.exists() && tmpFile.canWrite() && !tmpFile.delete())
			{
				tmpFile.deleteOnExit();
			}
			ELog.info("create symbol zip success %s , %s", outZipPath, entryName);
			bRet = true;
		}catch(Throwable t)
		{
			// Returns false without closing the entry, and the caller then abandons the remaining
			// arches.
			ELog.error("symbol file create fail!");
			t.printStackTrace();
			bRet = false;
		}
		finally
		{
			if(in != null)
			{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				in = null;
			}
		}
		return bRet;
	}
	
	private boolean createMachSymbolZip(MachParser machParser, boolean isCompat)
	{
		// One stream is shared by all arch entries, and finally closes it even when an arch fails
		// midway.
		ZipOutputStream zipOutputStream = null;
		try
        {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(outZipPath));
            MachInfo machInfo = null;
            String uuid = null;
            // Each arch adds one entry to the same zip. A missing UUID or mach info, or a failed
            // entry, aborts the whole run.
            for(int i = 0; i< machParser.archTable.size(); i++)
            {
                final String arch = machParser.archTable.get(i);

                {
                    // Looked up by the arch name taken from archTable, so the UUID reader and the
                    // parser must use the same arch names.
                    uuid = allUUid.get(arch);

                    if(uuid == null)
                    {
                        ELog.error("arch %s not found uuid!", arch);
                        return false;
                    }
                }

                machInfo = machParser.getMachInfoByCpuType(arch);

                if(machInfo == null)
                {
                    ELog.error("arch %s , not found mach info", arch);
                    return false;
                }

                // A Mach-O that is not a dSYM fails the whole run.
                if(!machInfo.isDSYM)
                {
                    ELog.error("arch %s ,Mach-O file is not dSYN file!", arch);
                    return false;
                }

                if(!createMachSymtabFileByMachInfo(machInfo, arch, uuid, zipOutputStream, isCompat))
                {
                    ELog.error("create symbol arch %s fail", arch);
                    return false;
                }
                else
                    ELog.info("create arch %s success", arch);
            }
        }catch(Throwable t)
        {
            ELog.error("create symbol zip fail!");
            if(!ELog.error(t))
            {
                t.printStackTrace();
            }
            return false;
        }
		finally
		{
			if(zipOutputStream != null)
			{
				try {
					zipOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				zipOutputStream = null;
			}
		}
		return true;
	}
	
	public boolean process(boolean isCompat)
	{
		// Order matters: UUIDs are read first, then parsing sets fileType and fileFormat, and only
		// then is the zip written.
		ELog.info("start to analytic mach file %s", machFilePath);
        try {
			FileInputStream inMachFile = new FileInputStream(machFilePath);
			AnalysisIosUUID analysisIosUUID = new AnalysisIosUUID();
			allUUid = analysisIosUUID.getIosUuid(inMachFile);
        } catch (Exception e) {
            ELog.error("read uuids error %s", machFilePath);
            if(!ELog.error(e))
            {
                e.printStackTrace();
            }
            return false;
        }

		// An empty map is treated like a read failure, since every arch entry needs a UUID.
		if(allUUid==null || allUUid.size()==0)
        {
            ELog.error("no arch and uuid in this file %s", machFilePath);
            return false;
        }

        MachParser machParser = new MachParser();
        if(machParser.parseFile(machFilePath) && machParser.isMach)
        {
            fileType = FILE_TYPE_MACH;
            // A 64-bit file, for example, yields "Mach-O/64-Bit", which goes into every entry
            // header.
            fileFormat = FILE_FORMAT_MACH+"/";
            if(machParser.is32)
                fileFormat += FILE_FORMAT_32;
            else
                fileFormat += FILE_FORMAT_64;
        }
        else
        {
            ELog.error("not a mach file %s", machFilePath);
            return false;
        }
		return createMachSymbolZip(machParser, isCompat);
	}
}
