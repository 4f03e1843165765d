/*
 * Reads one section header entry from the stream's current position. The caller must set is32 and
 * isLittleEndian before calling parseFile. Fields are read in ELF order, while sh_flags, sh_link,
 * sh_info and sh_addralign are skipped. setSectionName fills in the name afterwards.
 */
package com.tencent.bugly.elfparser.section.header;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * One entry of the section header table, read from the stream's current position: 40 bytes in a
 * 32-bit file, 64 in a 64-bit one. The name is set later from the section-name string table.
 */
public class ElfSectionHeader {
    /**
     * Defaults to 32-bit little-endian; both values decide field widths and byte order in
     * parseFile.
     */
    public boolean isLittleEndian = true;
    public boolean is32           = true;

    /**
     * Stays -1 until parseFile records the entry's position in the table.
     */
    public int     index          = -1;
    public int     nameIndex      = 0;
    public String  sectionName    = "";
    public long    sectionType    = 0;
    public long    sectionAddress = 0;
    public long    sectionOffset  = 0;
    public long    sectionSize    = 0;
    public long    entryFixSize   = 0;

    public boolean parseFile(BufferedInputStream dis, int index) {
        if (null == dis) {
            return false;
        }

        try {
            this.index = index;
            // Name, type, link and info are always 4 bytes; the other six fields are word-sized.
            // For 32-bit files: 4+4+6×4+4+4 = 40 bytes, and for 64-bit files: 4+4+6×8+4+4 = 64.
            int wordSize = is32 ? 4 : 8;
            // Offset of this section's name in the section-name string table.
            nameIndex = (int) read(dis, 4);
            sectionType = read(dis, 4);
            read(dis, wordSize); // sh_flags
            sectionAddress = read(dis, wordSize);
            sectionOffset = read(dis, wordSize);
            sectionSize = read(dis, wordSize);
            // sh_link, sh_info, sh_addralign
            Util.skipBufferedInputStream(dis, 4 + 4 + wordSize);
            // Size of one entry for sections that hold fixed-size records, such as symbol tables.
            entryFixSize = read(dis, wordSize);
        } catch (IOException e) {
            System.out.println("节区头部解析错误，请检查！");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Reads size bytes and converts them using this header's byte order.
     */
    private long read(BufferedInputStream dis, int size) throws IOException {
        byte[] ba = new byte[size];
        dis.read(ba);
        return Util.byteArrayToLong(ba, isLittleEndian);
    }

    public void setSectionName(String name) {
        sectionName = name;
    }

    public void printHeader() {
        // Prints one table row; addresses, offsets and sizes are shown in hexadecimal.
        System.out.printf("[%2d] %-20s type 0x%-8x addr 0x%08x offset 0x%06x size 0x%06x entsize %d\n",
                index, sectionName, sectionType, sectionAddress, sectionOffset, sectionSize, entryFixSize);
    }
}
