/*
 * Loads the section-name string table of an ELF file into memory and returns the zero-terminated
 * names in it by byte offset. parseFile takes the section header at the index the ELF header
 * gives, copies that section's offset and size into the public fields, then skips to that offset
 * in a new stream and reads the bytes. getName, through getNameCharArray and getNameLength, reads
 * from that buffer. parseFile must succeed first: before that the buffer is null and tableSize is
 * 0, so every lookup returns an empty string.
 */
package com.tencent.bugly.elfparser.section;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.header.ElfHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// 节区名字符串表
public class ElfSectionNameTable {
    public long tableOffset = 0;                        // 节区名字符串表偏移量
    public int tableSize = 0;                           // 节区名字符串表大小
    public ElfSectionHeader sectionHeader = null;       // 节区名字符串表对应的节区头表项
    private byte[] nameStringTable = null;              // 节区名字符串数组

    public ElfSectionNameTable() {
    }

    /**
     * The boolean from parseFile is dropped here, so a failed parse shows only as fields left at
     * their defaults.
     */
    public ElfSectionNameTable(ElfHeader elfHeader, ElfSectionHeaderTable sectionHeaderTable, String libFilePath) {
        parseFile(elfHeader, sectionHeaderTable, libFilePath);
    }

    public boolean parseFile(ElfHeader elfHeader, ElfSectionHeaderTable sectionHeaderTable, String libFilePath) {
        boolean result = false;
        BufferedInputStream fileInput = null;
        try {
            File file = new File(libFilePath);
            fileInput = new BufferedInputStream(new FileInputStream(file));

            // 定位节区名字符串表的文件位置
            ElfSectionHeader sectionNameTableSectionHeader = sectionHeaderTable.sectionHeaderTable[elfHeader.indexOfShtNameTable];
            sectionHeader = sectionNameTableSectionHeader;
            tableOffset = sectionNameTableSectionHeader.sectionOffset;
            // The long size is narrowed to int because it becomes the length of the byte array
            // allocated next.
            tableSize = (int) sectionNameTableSectionHeader.sectionSize;

            // 节区名字符串表数组
            nameStringTable = new byte[tableSize];

            // 跳到节区名字符串表位置，读取节区名字符串表
            Util.skipBufferedInputStream(fileInput, tableOffset);
            fileInput.read(nameStringTable);

            // Reached only if no step above threw; any exception leaves result false, and finally
            // still closes the stream.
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

    // 获取字符串长度
    private int getNameLength(int index){
        // Counts bytes from index up to the first 0x00 or the end of the table, whichever comes
        // first; e.g. with a zero byte, five name bytes and another zero, index 1 gives 5. An
        // index at or past tableSize gives 0, and a negative index throws inside the try and also
        // gives 0.
        int nameLength = 0;

        try{
            // 遍历bytes数组，直到遇到0x00
            for (int i = index; i < tableSize; i++) {
                if (nameStringTable[i] != 0x00) {
                    nameLength++;
                }else {
                    break;
                }
            }
        }catch(Exception e){
            System.out.println("获取“节区名字符串节区”字符串长度错误，请检查！");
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
                // index + i stays below tableSize because nameLength stopped at the terminator or
                // at the table end, so the terminator itself is never copied.
                chars[i] = (char) nameStringTable[index + i];
            }
        }catch(Exception e){
            System.out.println("getNameCharArray错误，请检查！");
            e.printStackTrace();
        }

        return chars;
    }

    /**
     * index is a byte offset into the table, not a string number; if the byte at that offset is
     * 0x00 the result is empty.
     */
    public String getName(int index){
        return String.valueOf(getNameCharArray(index));
    }
}
