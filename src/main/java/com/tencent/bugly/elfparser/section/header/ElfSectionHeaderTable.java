/*
 * Reads the section header table of an ELF file, using the offset, entry count and entry size
 * taken from an already parsed ElfHeader. It builds one ElfSectionHeader per entry, all read from
 * a single stream placed at the start of the table. nameSectionTable then looks up each header's
 * name in a section name table by its nameIndex, and printHeaderTable prints a banner followed by
 * each header. parseFile has to succeed before the other two methods, since they index
 * sectionHeaderTable up to entryNumber.
 */
package com.tencent.bugly.elfparser.section.header;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.header.ElfHeader;
import com.tencent.bugly.elfparser.section.ElfSectionNameTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ElfSectionHeaderTable {
    private static final String PREFIX = "\n─────────────── Section Header Table ───────────────";
    public long tableOffset = 0;
    public int tableSize = 0;
    public int entryNumber = 0;
    public int entrySize = 0;
    public ElfSectionHeader[] sectionHeaderTable = null;

    public ElfSectionHeaderTable() {

    }

    public ElfSectionHeaderTable(ElfHeader eh, String fileName) {
        parseFile(eh, fileName);
    }

    /**
     * Returns true only when every entry was parsed without an exception; errors are printed, not
     * thrown. Null arguments return false and leave the fields untouched. The fields are set
     * before the file is opened, so they can hold values even when the result is false.
     */
    public boolean parseFile(ElfHeader eh, String fileName) {
        boolean ret = false;
        if (eh != null && fileName != null) {
            BufferedInputStream dis = null;
            try {
                //初始化相关变量
                tableOffset = eh.shtOffset;
                entryNumber = eh.shtEntryNumber;
                entrySize = eh.shtEntrySize;
                // Example: 40 entries of 40 bytes give 1600; the product is computed as an int.
                tableSize = entryNumber * entrySize;
                File file = new File(fileName);
                dis = new BufferedInputStream(new FileInputStream(file));
                // Moves the stream to the table start so the loop reads entries back to back; each
                // parseFile call continues from where the previous one stopped in the shared
                // stream.
                Util.skipBufferedInputStream(dis, tableOffset);
                sectionHeaderTable = new ElfSectionHeader[entryNumber];
                for (int i = 0; i < entryNumber; ++i) {
                    sectionHeaderTable[i] = new ElfSectionHeader();
                    // The byte order is copied from the ELF header before the entry is parsed.
                    sectionHeaderTable[i].isLittleEndian = eh.isLittleEndian;

                    sectionHeaderTable[i].parseFile(dis, i);
                }
                ret = true;
            } catch (IOException e1) {
                System.out.println("文件错误，请检查！");
                e1.printStackTrace();
            } catch (Exception e2) {
                System.out.println("节区头部表解析错误，请检查！");
                e2.printStackTrace();
            } finally {
                // Closing in finally releases the stream after success and after any caught error.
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
     * An exception on any entry stops the loop, so headers before it keep their new names and
     * later ones are left as they were.
     */
    public void nameSectionTable(ElfSectionNameTable snt) {
        String name = "";
        if (snt != null) {
            try {
                for (int i = 0; i < entryNumber; ++i) {
                    name = snt.getName(sectionHeaderTable[i].nameIndex);
                    sectionHeaderTable[i].setSectionName(name);
                }
            } catch (Exception e) {
                System.out.println("命名节区名错误，请检查！");
                e.printStackTrace();
            }
        }
    }

    public void printHeaderTable() {

        System.out.println(PREFIX);
        // Driven by entryNumber, so with its default of 0 only the banner prints.
        for (int i = 0; i < entryNumber; ++i) {
            sectionHeaderTable[i].printHeader();
        }
    }
}
