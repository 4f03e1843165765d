/*
 * Finds the .symtab section among the section headers, reads its fixed-size entries from the ELF
 * file, and collects the entries flagged as functions into a list sorted by start address. The
 * headers need their names before parseFile runs, because the section is matched by name.
 * nameSymbolTable then resolves entry names through a string table, and printSymbolTable prints
 * the rows. sectionHeader and index record which header held the table. sectionHeader stays null
 * when no section was found, and printSymbolTable reports that case instead of printing rows.
 */
package com.tencent.bugly.elfparser.section.symtab;

import com.tencent.bugly.elfparser.section.ElfStringTable;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * ELF文件中的符号表实体，存放的是ElfFile中的符号表表结构
 *
 */
public class ElfSymbolTable {
    private static final String PREFIX = "\n─────────────────── Symbol Table ───────────────────";
    private static final String SYMBOL_TABLE_NAME = ".symtab";
    public ElfSectionHeader sectionHeader = null; //符号表所在节区的头部
    public long tableOffset = 0; //符号表偏移，相对于文件头
    public long tableSize = 0; //符号表大小或者长度
    public int entryNumber = 0; //符号的个数
    public long entrySize = 0; //每个符号表条目的大小
    public int functionNumber = 0; //记录解析的函数个数
    public ElfSymtabEntry[] symbolTable = null;
    public Vector<ElfSymtabEntry> functionTable = new Vector<ElfSymtabEntry>();
    /**
     * Position of the .symtab header within the header table; stays -1 until it is found.
     */
    public int index = -1;

    public ElfSymbolTable() {

    }

    public ElfSymbolTable(ElfSectionHeaderTable sht, String fileName) {

        parseFile(sht, fileName);
    }

    /**
     * Returns true only when the section was found and every entry was read. A missing .symtab
     * returns false before any file is opened, and other errors are printed, not thrown.
     */
    public boolean parseFile(ElfSectionHeaderTable sht, String fileName) {
        boolean ret = false;
        if (sht != null && fileName != null) {
            BufferedInputStream dis = null;
            try {
                if (!findSymbolTableSection(sht)) {
                    return ret;
                }

                tableOffset = sectionHeader.sectionOffset;
                tableSize = sectionHeader.sectionSize;
                entrySize = sectionHeader.entryFixSize;
                // Example: a 1600-byte section with 16-byte entries gives 100 entries. An
                // entrySize of 0 throws ArithmeticException, which is caught below, so the result
                // is false.
                entryNumber = (int) (tableSize / entrySize);
                symbolTable = new ElfSymtabEntry[entryNumber];
                File file = new File(fileName);
                dis = new BufferedInputStream(new FileInputStream(file));
                // Places the stream at the section start so the loop reads entries back to back
                // from the one shared stream.
                dis.skip(sectionHeader.sectionOffset);
                for (int i = 0; i < entryNumber; ++i) {
                    symbolTable[i] = new ElfSymtabEntry();
                    symbolTable[i].isLittleEndian = sectionHeader.isLittleEndian;
                    symbolTable[i].parseFile(dis, i);
                    if (symbolTable[i].isFunction) //判断是否为函数，把函数信息放在一条链表中去
                    {
                        functionTable.add(symbolTable[i]);

                    }


                }

                // Ascending order: start addresses 0x2000 and 0x1000 give a positive difference,
                // so 0x1000 sorts first.
                Collections.sort(functionTable, new Comparator<ElfSymtabEntry>() { //对函数按起始地址从小到大进行排序
                    @Override
                    public int compare(ElfSymtabEntry arg0,
                                       ElfSymtabEntry arg1) {
                        return arg0.startAddress - arg1.startAddress;
                    }

                });

                functionNumber = functionTable.size();
                ret = true;
            } catch (IOException e1) {
                System.out.println("文件错误，请检查！");
                e1.printStackTrace();
            } catch (Exception e2) {
                System.out.println("符号表节区解析错误，请检查！");
                e2.printStackTrace();
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        System.out.println("文件关闭失败，请检查！");
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;


    }

    /**
     * Takes the first header whose sectionName equals .symtab and stops there. A null sectionName
     * makes equals throw, which parseFile catches and reports as a parse error.
     */
    private boolean findSymbolTableSection(ElfSectionHeaderTable sht) {
        boolean ret = false;
        if (sht != null) {
            for (int i = 0; i < sht.entryNumber; i++) {
                if (sht.sectionHeaderTable[i].sectionName.equals(SYMBOL_TABLE_NAME)) {
                    sectionHeader = sht.sectionHeaderTable[i];
                    index = i;
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Resolves each entry's nameIndex through the string table. An exception stops the loop and
     * returns false, leaving earlier entries renamed and later ones unchanged.
     */
    public boolean nameSymbolTable(ElfStringTable st) {
        boolean ret = false;
        String name = "";
        if (st == null) {
            return ret;
        } else {
            try {
                for (int i = 0; i < entryNumber; ++i) {
                    name = st.getName(symbolTable[i].nameIndex);
                    symbolTable[i].setSymbolName(name);
                }
                ret = true;
            } catch (Exception e) {
                System.out.println("命名节区名错误，请检查！");
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passing true prints only the sorted function list; passing false prints every entry in file
     * order. The closing count is the function count in both cases.
     */
    public void printSymbolTable(boolean function) {
        if (sectionHeader == null) {
            System.out.println("该ELF文件中不包含符号表！");
        } else {
            System.out.println(PREFIX);
            if (function) {
                for (int i = 0; i < functionTable.size(); ++i) {
                    functionTable.elementAt(i).printSymbolInfo();
                }
            } else {
                for (int i = 0; i < entryNumber; ++i) {
                    symbolTable[i].printSymbolInfo();
                }
            }

            System.out.printf("\n其中有 %d 个有效函数\n", functionNumber);
        }
    }

}
