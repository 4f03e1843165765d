/*
 * Parses an ELF file in a fixed order, where each step uses what the earlier ones produced: the
 * header, then the section header table, then the section-name table (which names the sections),
 * then the string table, then the symbol table (named from the string table), then the debug line
 * info. The function table and line table are kept in public fields for callers to read after
 * parseFile. The do/while(false) block lets any failed step break out to a single return.
 */
package com.tencent.bugly.elfparser;

import com.tencent.bugly.elfparser.header.ElfHeader;
import com.tencent.bugly.elfparser.section.ElfSectionNameTable;
import com.tencent.bugly.elfparser.section.ElfStringTable;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfo;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;
import com.tencent.bugly.elfparser.section.symtab.ElfSymbolTable;
import com.tencent.bugly.elfparser.section.symtab.ElfSymtabEntry;

import java.util.Vector;

/*
  ELF文件解析：头部 -> 节区头部表 -> 节区名字符串表 -> 字符串表(.strtab) -> 符号表(.symtab) -> 行号调试信息(.debug_line)
  得到按起始地址排序的函数表与行号表
 */
public class ElfParser {

    /**
     * Copied from the header only once it parses; otherwise these keep their defaults.
     */
    public  boolean   isElf     = false;
    public  boolean   is32      = true;
    public  ElfHeader elfHeader = new ElfHeader();

    /**
     * Replaced by the symbol table's vector on success, and an empty vector until then.
     */
    public  Vector<ElfSymtabEntry>                          functionTable = new Vector<ElfSymtabEntry>();
    public  Vector<ElfDebugLineInfoEntry.ElfLineInfoEntry>  lineInfoTable = new Vector<ElfDebugLineInfoEntry.ElfLineInfoEntry>();

    /**
     * Each step needs the one before it, so parsing stops at the first failure. Both the symbol
     * table and the line info are required.
     */
    public boolean parseFile(String fileName) {
        boolean resultValue = false;
        // Runs once; each break skips the remaining steps.
        do {
            if (!Util.checkFileReadable(fileName)) {
                break;
            }
            ElfSectionHeaderTable sectionHeaderTable = new ElfSectionHeaderTable();
            ElfSectionNameTable sectionNameTable = new ElfSectionNameTable();
            ElfStringTable stringTable = new ElfStringTable();
            ElfSymbolTable symbolTable = new ElfSymbolTable();
            ElfDebugLineInfo debugLineInfo = new ElfDebugLineInfo();

            if (!elfHeader.parseFile(fileName)) {
                System.out.println("[ElfParser]文件解析错误：输入的文件不是ELF文件！");
                break;
            }
            isElf = elfHeader.isElf;
            is32  = elfHeader.is32;

            if (!sectionHeaderTable.parseFile(elfHeader, fileName)
                    || !sectionNameTable.parseFile(elfHeader, sectionHeaderTable, fileName)) {
                break;
            }
            // Names every section header before the table is passed to the string, symbol and
            // line-info steps.
            sectionHeaderTable.nameSectionTable(sectionNameTable);

            if (!stringTable.parseFile(sectionHeaderTable, fileName)
                    || !symbolTable.parseFile(sectionHeaderTable, fileName)
                    || !symbolTable.nameSymbolTable(stringTable)) {
                System.out.println("[ElfParser]文件解析错误：该ELF文件不具有符号表！");
                break;
            }
            // Set before the line-info step runs, so a false result can still leave a filled
            // function table.
            functionTable = symbolTable.functionTable;

            if (!debugLineInfo.parseFile(sectionHeaderTable, fileName)) {
                System.out.println("[ElfParser]文件解析错误：该ELF文件不具有行号调试信息！");
                break;
            }
            lineInfoTable = debugLineInfo.lineInfoTable;

            // Reached only when every step has succeeded.
            resultValue = true;
        } while (false);

        return resultValue;
    }
}
