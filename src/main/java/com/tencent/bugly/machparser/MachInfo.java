/*
 * Runs the full parse of one Mach-O slice: it rereads the header, accepts only dSYM, dylib and
 * dylib-stub file types, then reads load commands, the symbol table and the debug-line section in
 * that order. Each stage feeds the next: the reader's section table and symtab command go to the
 * symbol parser, its debug-line section to the line parser. The first failure stops the chain, and
 * results are copied into the public tables.
 */
package com.tencent.bugly.machparser;

import com.tencent.bugly.machparser.debugline.MachDebugLineInfo;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry;

import java.util.Vector;

/*
  Mach文件包含以下几部分内容：
  - Header : 文件头部信息，形如 _mach_header(32bit) / _mach_header_64(64bit)
  - Command : 加载命令，描述加载的分段及其加载方式，形如 load_command
  - Section : 根据 Command 进行加载的数据块

  本工具类只需要从中找到调试信息
 */

public class MachInfo {

    private static final int DSYM_FILE_TYPE       = 0xa;
    private static final int DYLIB_FILE_TYPE      = 0x6;
    private static final int DYLIB_STUB_FILE_TYPE = 0x9;

    public boolean  is32                  = true;
    public boolean  isLittleEndian        = true;
    public boolean  isMach                = false;
    public boolean  isDSYM                = false;

    public String   fileName              = null;

    /**
     * Owned header whose offset and byte order a caller may preset before parsing, so a slice of a
     * universal file is read at its own position.
     */
    public MachHeader                               header          = new MachHeader();
    public MachSymtabInfoReader                     symtabInfoReader= null;
    public MachDebugLineInfo                        debugLineInfo   = null;
    public MachSymtabParser                         symtabInfo      = null;

    public Vector<MachSymtabParser.MachSymtabEntry>          symbolTable    = null;
    public Vector<MachDebugLineInfoEntry.MachLineInfoEntry>  lineInfoTable  = null;
    public Vector<MachSymtabInfoReader.Section>              sectionTable   = null;

    public MachInfo() {
        if (null != fileName) {
            parseFile();
        }
    }

    public MachInfo(String fileName) {
        parseFile(fileName);
    }

    /**
     * Drops the three parsers so their memory can be reclaimed; the result tables taken from them
     * stay referenced.
     */
    public void clear() {
        symtabInfoReader = null;
        debugLineInfo    = null;
        symtabInfo       = null;
    }

    public void init() {
        symtabInfoReader = new MachSymtabInfoReader();
        debugLineInfo    = new MachDebugLineInfo();
        symtabInfo       = new MachSymtabParser();
    }

    /**
     * Recreates the parsers on every call, so it can rerun after clear; each table is assigned
     * only when its stage succeeds.
     */
    public boolean parseFile() {
        boolean resultValue = false;
        do {
            init();

            if (!Util.checkFileReadable(fileName)) {
                break;
            }

            if (!checkHeader(fileName)) {
                break;
            }

            is32           = header.is32;
            isLittleEndian = header.isLittleEndian;

            if (!symtabInfoReader.parseFile(fileName, header)) {
                break;
            }
            sectionTable = symtabInfoReader.sectionTable;

            if (!symtabInfo.parseFile(symtabInfoReader.symtabCommand, sectionTable, fileName))
            {
                break;
            }
            symbolTable = symtabInfo.symbolTable;

            if (!debugLineInfo.parseFile(symtabInfoReader.debugLineSection, fileName)) {
                break;
            }
            lineInfoTable = debugLineInfo.lineInfoTable;

            resultValue = true;
        } while(false);

        return resultValue;
    }

    public boolean parseFile(String fileName) {
        this.fileName = fileName;
        return parseFile();
    }


    /**
     * isMach is set once the header parses and isDSYM once the file type is one of the three
     * accepted ones.
     */
    private boolean checkHeader(String fileName) {
        boolean resultValue = false;

        do {
            if (!header.parseFile(fileName)) {
                System.out.println("[MachParser]文件解析错误：输入的文件不是Mach-O文件！");
                break;
            } else {
                isMach = true;
            }

            // Types 0xa, 0x6 and 0x9 are the dSYM, dylib and dylib-stub kinds; an executable
            // header is rejected here.
            if (DSYM_FILE_TYPE != header.fileType &&
                DYLIB_FILE_TYPE != header.fileType &&
                DYLIB_STUB_FILE_TYPE != header.fileType) {
                System.out.println("[MachParser]文件解析错误：输入的Mach-O文件不具有调试信息！");
                break;
            } else {
                isDSYM = true;
            }

            resultValue = true;
        } while(false);

        return resultValue;
    }
}
