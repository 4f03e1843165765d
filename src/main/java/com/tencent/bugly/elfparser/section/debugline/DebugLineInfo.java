/*
 * Parses the .debug_line section of an ELF file into one table of line-number rows. It first
 * locates the section in a section header table, then scans the section once to count its units
 * and read the version. It then parses each unit from its file offset with an entry parser chosen
 * by that version. Finally it merges every unit's rows into lineInfoTable, sorted by start
 * address. parseFile must run before the print methods have data to show.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;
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
 * ELF文件行号调试信息
 *
 */
public class DebugLineInfo {

    // .debug_line 节区
    private static final String DEBUG_LINE_NAME = ".debug_line";

    // 长度字段的标识常量
    protected static final long FIX_LEB128 = 127L;
    /**
     * Serves two roles: a mask that turns a signed 32-bit read into an unsigned value, and the
     * 32-bit length value that marks a 64-bit DWARF unit.
     */
    protected static final long FIX_UINT = 4294967295L; // 0xFFFFFFFF
    protected static final long FIX_USHORT = 65535L; // 0xFFFF
    protected static final long FIX_UBYTE = 255L; // 0xFF

    // 行号调试信息节区头版本
    private static final short VERSION_2 = 2;
    private static final short VERSION_3 = 3;
    private static final short VERSION_4 = 4;

    // 字节缓存区
    private byte[] shortByteArray = new byte[2]; // short => Elf32_Half => u_int16
    private byte[] intByteArray = new byte[4]; // int => Elf32_Off/Elf32_Addr => u_int32
    private byte[] longByteArray = new byte[8]; // u_int64

    // 判断LineInfo是不是32位
    public boolean is32Bit = true;

    /**
     * Stays -1, with sectionHeader null, until findDebugLineSection matches a header by name.
     */
    public int index = -1;
    public ElfSectionHeader sectionHeader = null;
    public long tableOffset = 0;
    public long tableSize = 0;

    /**
     * Set only by the header scan in checkDebugLineInfoHeader, and used by parseFile as the number
     * of units to parse.
     */
    public int debugLineInfoEntryNumber = 0;
    /**
     * Sums the row count of each parsed unit before sorting, so it equals the final lineInfoTable
     * size.
     */
    public int symtabEntryNumber = 0;
    public Vector<DebugLineInfoEntry.LineInfoEntry> lineInfoTable = new Vector<DebugLineInfoEntry.LineInfoEntry>();

    /**
     * Zero means not yet read; the scan takes it from the first unit only, and that value picks
     * the parser for every unit.
     */
    public short version = 0;

    public DebugLineInfo() {

    }

    public DebugLineInfo(ElfSectionHeaderTable sht, String filePathName) {
        parseFile(sht, filePathName);
    }

    public boolean parseFile(ElfSectionHeaderTable sht, String filePathName) {

        boolean handleResult = false;

        try {
            if (sht == null || filePathName == null) {
                return handleResult;
            }

            // 寻找行号调试信息节区头
            handleResult = findDebugLineSection(sht);

            if (!handleResult) {
                return handleResult;
            }
            // 获取行号调试信息节区偏移
            tableOffset = sectionHeader.sectionOffset;
            tableSize = sectionHeader.sectionSize;

            // 检查行号调试信息节区
            handleResult = checkDebugLineInfoHeader(sectionHeader, filePathName);

            if (!handleResult) {
                return handleResult;
            }
            // Starts at the section's file offset and steps from unit to unit, e.g. a unit with
            // unitLength 124 and a 4-byte length field moves it 128 bytes forward.
            long currentTableReadOffset = tableOffset;
            DebugLineInfoEntry debugLineInfoEntry = null;
            for (int i = 0; i < debugLineInfoEntryNumber; i++) {
                // 根据版本分类解析
                switch (version) {
                case VERSION_2:
                    debugLineInfoEntry = new DebugLineInfoEntry2();
                    break;
                case VERSION_3:
                    debugLineInfoEntry = new DebugLineInfoEntry3();
                    break;
                case VERSION_4:
                    debugLineInfoEntry = new DebugLineInfoEntry4();
                    break;
                default:
                    break;
                }
                // 解析
                debugLineInfoEntry.parseFile(filePathName, currentTableReadOffset);
                // 添加行号信息项
                lineInfoTable.addAll(debugLineInfoEntry.lineInfoTable);
                // 更新解析点
                currentTableReadOffset += (debugLineInfoEntry.unitLength + debugLineInfoEntry.unitLengthByteNumber);
                if (!handleResult) {
                    return handleResult;
                }
                // 计数
                symtabEntryNumber += debugLineInfoEntry.lineInfoTable.size();
            }

            // 按开始地址进行排序
            Collections.sort(lineInfoTable, new Comparator<DebugLineInfoEntry.LineInfoEntry>() {

                // Long.compare orders by signed value, so start addresses with the top bit set
                // sort before small ones.
                @Override
                public int compare(DebugLineInfoEntry.LineInfoEntry object1, DebugLineInfoEntry.LineInfoEntry object2) {
                    return Long.compare(object1.startAddress, object2.startAddress);
                }

            });
            handleResult = true;
        } catch (Exception e) {
            System.out.println("行号调试信息节区解析错误，请检查！");
            e.printStackTrace();
        }
        return handleResult;
    }

    /**
     * Reads only each unit's length field (and the first unit's version) while skipping unit
     * bodies, so counting the units costs a single forward pass over the section. Returns true
     * once the loop ends, even when it stops early on a short read or an out-of-range length, and
     * false only on null input or an exception.
     */
    private boolean checkDebugLineInfoHeader(ElfSectionHeader sht, String filePathName) {
        boolean handleResult = false;
        if (sht == null || filePathName == null) {
            return handleResult;
        }
        BufferedInputStream bufferedInputStream = null;
        try {
            File file = new File(filePathName);
            // 获取输入流
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            // 跳转到行号调试信息节区偏移值
            Util.skipBufferedInputStream(bufferedInputStream, tableOffset);
            // 提取节区中每个表项
            // 剩余未读字节数
            long realTableSize = (tableSize & FIX_UINT);
            while (realTableSize > 0) {
                // 总差异
                long realTotalDiffLen = 0L;
                // LineInfo节区头开始表项读取
                // 长度blength
                if (bufferedInputStream.read(intByteArray) != intByteArray.length) {
                    break;
                }
                // Masked so that lengths of 0x80000000 or more are not negative; 0xFFFFFFFF itself
                // then matches FIX_UINT below.
                long tempLength = (Util.byteArrayToInt(intByteArray) & FIX_UINT);
                // 获取表项大小
                realTableSize -= 4;
                // 4字节DWARF32，12字节DWARF64
                if (FIX_UINT == tempLength) {
                    // 不是32位目标Elf文件
                    is32Bit = false;
                    // 长度长度获取
                    /*
                     * 当量值为0xffffffff时，表明开始一个64比特的DWARF格式。首先长度值blength为64比特的，
                     */
                    if (bufferedInputStream.read(longByteArray) != longByteArray.length) {
                        break;
                    }
                    tempLength = Util.byteArrayToLong(longByteArray);
                    // 长度blength 8字节
                    realTotalDiffLen += 8;
                    // 剩余字节数
                    realTableSize -= 8;
                }
                // 表项长度必须落在剩余节区范围内
                if (tempLength <= 0 || tempLength > realTableSize) {
                    break;
                }
                // 版本号读取
                if (version == 0) {
                    if (bufferedInputStream.read(shortByteArray) != shortByteArray.length) {
                        break;
                    }
                    version = Util.byteArrayToShort(shortByteArray);
                    // 版本version short类型 2字节
                    realTotalDiffLen += 2;
                }
                // Guards the skip below against a negative count when the unit is shorter than the
                // fields already consumed.
                if (tempLength < realTotalDiffLen) {
                    break;
                }
                // 计数
                debugLineInfoEntryNumber++;
                // Example: a 256-byte section with a first 32-bit unit of length 124 leaves
                // 256-4-124 = 128 bytes. The stream has read 2 version bytes, so it skips 122 and
                // lands on the next length field.
                realTableSize -= tempLength;
                // 越过已读长度，指向下一个
                Util.skipBufferedInputStream(bufferedInputStream, tempLength - realTotalDiffLen);
            }
            handleResult = true;
        } catch (IOException ee) {
            System.out.println("文件错误，请检查！");
            ee.printStackTrace();
        } catch (Exception e) {
            System.out.println("行号头部信息解析错误，请检查！");
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file on every path, including a break out of the
            // loop or an exception.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ee) {
                    System.out.println("文件关闭失败，请检查！");
                    ee.printStackTrace();
                }
            }
        }
        return handleResult;
    }

    /**
     * Linear search by exact name; the first matching header wins, and its position is kept in
     * index.
     */
    private boolean findDebugLineSection(ElfSectionHeaderTable sht) {
        boolean handleResult = false;
        if (sht == null) {
            return handleResult;
        }
        for (int i = 0; i < sht.entryNumber; i++) {
            if (sht.sectionHeaderTable[i].sectionName.equals(DEBUG_LINE_NAME)) {
                this.sectionHeader = sht.sectionHeaderTable[i];
                this.index = i;
                handleResult = true;
                break;
            }
        }
        return handleResult;
    }

    /**
     * A null sectionHeader means no matching section was found or parseFile was never called, so
     * only a notice is printed.
     */
    public void printSection() {
        if (this.sectionHeader == null) {
            System.out.println("该ELF文件中不包含行号信息！");
            return;
        }

        printHeader();
        printLineInfoTable();
    }

    public void printHeader() {
        System.out.println("行号调试节区 .debug_line 相关信息如下：");
        System.out.println("行号调试节区的大小为：" + this.tableSize + "字节");
        System.out.printf("行号调试节区起始地址为：0x%08x\n", this.tableOffset);
        // The end is offset plus size, both as stored, so it is printed as the file position just
        // past the section.
        System.out.printf("行号调试节区结束地址为：0x%08x\n", (this.tableOffset + this.tableSize));
        System.out.printf("行号调试节区一共有：%d个行号信息块\n", this.debugLineInfoEntryNumber);
    }

    /**
     * Rows print in lineInfoTable order, which is by ascending start address once parseFile has
     * sorted them.
     */
    public void printLineInfoTable() {
        System.out.println("行号调试节区 .debug_line 的行号信息如下：");
        for (int i = 0; i < this.lineInfoTable.size(); i++) {
            this.lineInfoTable.get(i).printPathName();
            this.lineInfoTable.get(i).printLineInfo();
        }
    }
}
