/*
 * Locates the .debug_line section by name in an already parsed section header table, then makes
 * two passes over its bytes in the file. The first pass walks the unit length fields to count
 * line-number units and takes the version from the first unit. The second pass creates one
 * version-specific entry parser per unit, advancing a file offset by each unit's total size, and
 * gathers their rows into lineInfoTable. The merged table is then sorted by start address. The
 * public fields hold the result and are filled as side effects of parseFile, which the constructor
 * with arguments calls.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry.ElfLineInfoEntry;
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
 * This class parses the ELF .debug_line section.
 */
public class ElfDebugLineInfo {

    /*
     * .debug_line常量
     */
    private static final String DEBUG_LINE_NAME = ".debug_line";
    /**
     * Only these three versions are handled; any other version read from the first unit makes
     * parseFile return false.
     */
    private static final short VERSION_2 = 2;
    private static final short VERSION_3 = 3;
    private static final short VERSION_4 = 4;

    /**
     * Masks used to widen signed Java reads to unsigned values; FIX_LEB128 keeps the seven payload
     * bits of a LEB128 byte.
     */
    protected static final long FIX_UBYTE = 0xFF;
    protected static final long FIX_LEB128 = 0x7F;
    protected static final long FIX_USHORT = 0xFFFF;
    /**
     * Besides masking, a 32-bit length equal to this value marks a unit whose real length follows
     * as an 8-byte field.
     */
    protected static final long FIX_UINT = 0xFFFFFFFFL;

    /**
     * Scratch buffers reused for the fixed-width reads in checkDebugLineInfoHeader, so concurrent
     * parses on one instance would share them.
     */
    private byte[] shortByteArray = new byte[2];
    private byte[] intByteArray = new byte[4];
    private byte[] longByteArray = new byte[8];
    /*
     * .debug_line节区
     */
    public boolean isLittleEndian = true;
    public boolean is32 = true;
    //在ElfSectionHeaderTable中的位置
    public int index = -1;
    //节区头指针
    public ElfSectionHeader sectionHeader = null;
    //节区在ELF文件中的偏移地址
    public long tableOffset = 0;
    //节区的大小（according to ELF document）
    public long tableSize = 0;
    //.debug_line节中debug_line_info的个数
    public int debugLineInfoEntryNumber = 0;
    //.debug_line节中所有debug_line_info中符号表项的个数
    public int symtabEntryNumber = 0;
    //.debug_line节中的符号表
    public Vector<ElfLineInfoEntry> lineInfoTable = new Vector<ElfLineInfoEntry>();
    //curentVersion
    public short version = 0;

    /**
     * Leaves every field at its default; parseFile must be called before the fields mean anything.
     */
    public ElfDebugLineInfo(){}

    /**
     * Parses immediately, but the boolean result of parseFile is discarded here.
     */
    public ElfDebugLineInfo(ElfSectionHeaderTable elfSectionHeaderTable, String filePath) {
        parseFile(elfSectionHeaderTable, filePath);
    }

    /*
     * 解析文件.debug_line节区
     */
    public boolean parseFile(ElfSectionHeaderTable elfSectionHeaderTable, String filePath) {
        // Stays false, and the method returns false, when either argument is null, the section is
        // absent, the header scan fails, the version is unsupported or an exception is thrown.
        boolean ret = false;
        if (elfSectionHeaderTable != null && filePath != null) {
            try {
                //第一步：查找.debug_line节区
                ret = findDebugLineSection(elfSectionHeaderTable);
                if (!ret) {
                    return ret;
                }
                // Copied from the section header so later reads use the same byte order and word
                // size.
                isLittleEndian = sectionHeader.isLittleEndian;
                is32 = sectionHeader.is32;

                //第二步：解析debug_line_info头信息,确定个数ElfSectionHeader.sectionSize
                ret = checkDebugLineInfoHeader(sectionHeader, filePath);
                if (!ret) {
                    return ret;
                }

                ElfDebugLineInfoEntry ElfDebugLineInfoEntry = null;

                // Starts at the section's file offset and moves by whole units, so each entry
                // parser begins on a unit header.
                long readOffset = tableOffset;
                //遍历全部的ElfDebugLineInfoEntry
                for (int i = 0; i < debugLineInfoEntryNumber; i++) {
                    //读取每一个元素，按照版本分类解析
                    switch (version) {
                        // The version comes from the first unit only, so every unit is parsed with
                        // the same entry class.
                        case VERSION_2:
                            ElfDebugLineInfoEntry = new ElfDebugLineInfoEntry2();
                            break;
                        case VERSION_3:
                            ElfDebugLineInfoEntry = new ElfDebugLineInfoEntry3();
                            break;
                        case VERSION_4:
                            ElfDebugLineInfoEntry = new ElfDebugLineInfoEntry4();
                            break;
                        default:
                            return false;
                    }

                    //设置字节序并解析
                    ElfDebugLineInfoEntry.isLittleEndian = sectionHeader.isLittleEndian;
                    ElfDebugLineInfoEntry.is32 = is32;
                    // After parsing, the offset advances by unitLength plus the size of the length
                    // field itself; for example, a unit at 0x1000 with a 4-byte length field
                    // holding 0x7C puts the next unit at 0x1080.
                    ElfDebugLineInfoEntry.parseFile(filePath, readOffset);
                    //连接
                    lineInfoTable.addAll(ElfDebugLineInfoEntry.lineInfoTable);

                    //累加偏移量,继续读取
                    readOffset += ElfDebugLineInfoEntry.unitLength + ElfDebugLineInfoEntry.unitLengthByteNumber;

                    if (!ret) {
                        return ret;
                    }
                    //累加符号信息个数
                    symtabEntryNumber += ElfDebugLineInfoEntry.lineInfoTable.size();
                }

                //根据地址从小到大排序，注意此处
                Collections.sort(lineInfoTable,new Comparator<ElfLineInfoEntry>() {
                    // Collections.sort is stable, so rows with equal start addresses keep the
                    // order in which the units produced them.
                    public int compare(ElfLineInfoEntry lhs, ElfLineInfoEntry rhs) {
                        return Long.compare(lhs.startAddress, rhs.startAddress);
                    }
                });

                ret = true;
            } catch (Exception e) {
                ret = false;
                System.out.println("行号调试信息节区解析错误，请检查！");
                e.printStackTrace();
            }
        }
        return ret;
    }
    /*
     * 解析debug_line节的头信息
     */
    private boolean checkDebugLineInfoHeader(ElfSectionHeader elfHeader, String filePath) {
        // This scan only counts units and reads a version; it does not parse any rows.
        boolean ret = false;
        if (elfHeader != null && filePath != null) {
            BufferedInputStream elfFileInputStream = null;
            try {
                //记录节区偏移和大小
                tableOffset = sectionHeader.sectionOffset;
                tableSize = sectionHeader.sectionSize;

                //解析文件
                File fin = new File(filePath);
                // Opens a separate stream of its own, which the finally block closes whatever
                // happens.
                elfFileInputStream = new BufferedInputStream(new FileInputStream(fin));

                //跳过节区之前的部分
                Util.skipBufferedInputStream(elfFileInputStream, tableOffset);

                //读取头信息
                long leftLen = (tableSize & FIX_UINT);

                // leftLen counts the section bytes not yet accounted for; each pass subtracts the
                // length field and the unit body, so the loop stops once all units are counted.
                // Example: a 0x100-byte section whose first unit has length 0x7C leaves 0x100 - 4
                // - 0x7C = 0x80 for later units.
                while (leftLen > 0) {
                    long readLen = 0;
                    //读取unitLength，可能是4字节也可能是8字节
                    elfFileInputStream.read(intByteArray);
                    long unitLength = Util.byteArrayToInt(intByteArray);
                    // The mask drops sign extension, so a stored length of 0xFFFFFFFF compares
                    // equal to FIX_UINT below.
                    unitLength = unitLength & FIX_UINT;
                    leftLen -= 4;

                    // Escape value: the real length follows in the next 8 bytes, and leftLen loses
                    // those 8 bytes too.
                    if(FIX_UINT == unitLength){
                        //长度为64bit
                        elfFileInputStream.read(longByteArray);
                        unitLength = Util.byteArrayToLong(longByteArray);
                        leftLen -= 8;
                    }

                    // version is still 0 only for the first unit, so only that unit's version
                    // field is read; later units are skipped whole.
                    if(version == 0){
                        //读取版本号信息
                        elfFileInputStream.read(shortByteArray);
                        version = Util.byteArrayToShort(shortByteArray);
                        // readLen counts bytes already consumed after the length field, so the
                        // skip below ends exactly at the next unit's start.
                        readLen += 2;
                    }
                    // Each pass counts one unit, which sets how many entry parsers parseFile
                    // creates.
                    debugLineInfoEntryNumber++;
                    leftLen -= unitLength;
                    //跳过后面的部分
                    Util.skipBufferedInputStream(elfFileInputStream, unitLength - readLen);
                }

                // Reached only after the loop finishes; IOException and other exceptions are
                // reported and leave ret false.
                ret = true;
            } catch (IOException e) {
                System.out.println("文件错误，请检查！");
                e.printStackTrace();
            } catch (Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
            }finally {
                if(elfFileInputStream != null) {
                    try {
                        elfFileInputStream.close();
                    } catch (IOException e) {
                        System.out.println("文件关闭失败，请检查！");
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }
    /*
     * 调试信息节区一般称为".debug_line"节区，据此找到该节区
     */
    private boolean findDebugLineSection(ElfSectionHeaderTable elfSectionHeaderTable) {
        boolean ret = false;
        if (elfSectionHeaderTable != null) {
            // The first header whose name equals .debug_line is taken; any later header with the
            // same name is ignored.
            for (int i = 0; i < elfSectionHeaderTable.entryNumber; i++) {
                if (elfSectionHeaderTable.sectionHeaderTable[i].sectionName.equals(ElfDebugLineInfo.DEBUG_LINE_NAME)) {
                    //令sectionHeader指向".debug_line"节
                    this.sectionHeader = elfSectionHeaderTable.sectionHeaderTable[i];
                    this.index = i;
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /*
     * 用于调试，输出.debug_line节信息
     */
    public void printSection() {
        // sectionHeader is set as soon as the section is found, so this prints the header even if
        // later parsing failed.
        if (sectionHeader == null) {
            System.out.println("该ELF文件中不包含行号信息！");
        } else {
            printHeader();
            printLineInfoTable();
        }

    }

    /*
     * 输出.debug_line节头信息
     */
    public void printHeader() {
        System.out.println("行号调试节区 .debug_line 相关信息如下：");
        System.out.println("行号调试节区的大小为：" + tableSize + "字节");
        System.out.printf("行号调试节区起始地址为：0x%08x\n", tableOffset);
        // The end printed is the file offset just past the section, computed as offset plus size.
        System.out.printf("行号调试节区结束地址为：0x%08x\n", tableOffset + tableSize);
        System.out.printf("行号调试节区一共有：%d个行号信息块\n", debugLineInfoEntryNumber);
    }

    /*
     * 输出.debug_line节行号信息表
     */
    public void printLineInfoTable() {
        System.out.println("行号调试节区 .debug_line 的行号信息如下：");
        // Rows print in lineInfoTable's order, which after a full parse is ascending start
        // address.
        for (int i = 0; i < lineInfoTable.size(); i++) {
            lineInfoTable.get(i).printPathName();
            lineInfoTable.get(i).printLineInfo();
        }
    }
}
