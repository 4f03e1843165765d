/*
 * Finds the section named .strtab among already-parsed section headers, loads its bytes from the
 * ELF file and returns zero-terminated strings from them by byte offset. parseFile first runs
 * findStringTable, which sets sectionHeader and index from the first matching header. Only then
 * does it open the file, skip to that header's offset and read sectionSize bytes into the buffer
 * that getName, getNameCharArray and getNameLength read. The lookups share tableSize and that
 * buffer with parseFile, so they return empty strings until a parse succeeds.
 */
package com.tencent.bugly.elfparser.section;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// 字符串表
public class ElfStringTable {
    private static final String STRING_TABLE_NAME = ".strtab";

    /**
     * Stays -1 when no section is named .strtab; since the constructor drops parseFile's result,
     * this is the outward sign of that case.
     */
    public int index = -1;                                  // 字符串表在节区头表中的索引
    public long tableOffset = 0;                            // 字符串表偏移量
    public int tableSize = 0;                               // 字符串表大小
    public ElfSectionHeader sectionHeader = null;           // 字符串表对应的节区头表项
    private byte[] stringTable = null;                       // 字符串数组

    public ElfStringTable() {
    }

    public ElfStringTable(ElfSectionHeaderTable sectionHeaderTable, String libFilePath) {
        parseFile(sectionHeaderTable, libFilePath);
    }

    public boolean parseFile(ElfSectionHeaderTable sectionHeaderTable, String libFilePath) {
        boolean result = false;
        BufferedInputStream fileInput = null;

        // Null arguments return false before any field changes or any file is opened.
        if (sectionHeaderTable == null || libFilePath == null){
            return result;
        }

        try {
            // 查找字符串表
            if (!findStringTable(sectionHeaderTable)){
                // Returning here still runs finally, where the null stream means nothing is
                // closed.
                return result;
            }

            File file = new File(libFilePath);
            fileInput = new BufferedInputStream(new FileInputStream(file));

            // 定位字符串表的文件位置
            tableOffset = sectionHeader.sectionOffset;
            // Narrowed to int because it is the length of the array allocated next.
            tableSize = (int) sectionHeader.sectionSize;

            // 字符串表数组
            stringTable = new byte[tableSize];

            // 跳到字符串表位置，读取字符串表
            Util.skipBufferedInputStream(fileInput, tableOffset);
            fileInput.read(stringTable);

            // Any exception above, including a header with a null sectionName met during the
            // search, lands in a catch and leaves this false.
            result = true;

        }catch(IOException e){
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        }catch(Exception e){
            System.out.println("节区名字符串表解析错误，请检查！");
            e.printStackTrace();
        }finally{
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    // 查找字符串表
    private boolean findStringTable(ElfSectionHeaderTable sectionHeaderTable){
        boolean result = false;

        if (sectionHeaderTable != null){
            // Bounded by entryNumber rather than the array length; the break keeps the first
            // match, so later sections with the same name are ignored.
            for(int i = 0; i < sectionHeaderTable.entryNumber; i++){
                // The comparison is exact and case-sensitive, so each header's sectionName must
                // already be set before this search runs.
                if (sectionHeaderTable.sectionHeaderTable[i].sectionName.equals(STRING_TABLE_NAME)){
                    sectionHeader = sectionHeaderTable.sectionHeaderTable[i];
                    index = i;
                    result = true;

                    break;
                }
            }
        }

        return result;
    }

    // 获取字符串长度
    private int getNameLength(int index){
        // Same scan as the section-name table: counts bytes from index until 0x00 or tableSize;
        // e.g. a 10-byte table with no zero after index 7 gives 3.
        int nameLength = 0;

        try{
            // 遍历bytes数组，直到遇到0x00
            for (int i = index; i < tableSize; i++) {
                if (stringTable[i] != 0x00) {
                    nameLength++;
                }else {
                    break;
                }
            }
        }catch(Exception e){
            System.out.println("获取“字符串节区”字符串长度错误，请检查！");
            e.printStackTrace();
        }

        return nameLength;
    }

    // 获取字符串数组（每个字符1字节）
    public char[] getNameCharArray(int index){
        // 获取字符串长度
        int nameLength = getNameLength(index);

        // 字符串数组
        char[] chars = new char[nameLength];

        try{
            // 循环将每个byte转为char
            for (int i = 0; i < nameLength; i++) {
                // Each byte becomes one char, so strings are read as single-byte text with no
                // charset decoding.
                chars[i] = (char) stringTable[index + i];
            }
        }catch(Exception e){
            System.out.println("getNameCharArray错误，请检查！");
            e.printStackTrace();
        }

        return chars;
    }

    /**
     * An offset past the end of the table, or a table never loaded, gives an empty string.
     */
    public String getName(int index){
        return String.valueOf(getNameCharArray(index));
    }

    /**
     * Prints the raw bytes read by parseFile; before a successful parse the helper receives null.
     */
    public void printStringTable(){
        Util.printString(stringTable);
    }
}
