/*
 * Reads the line-number debug section of a Mach-O file in two passes over the file. The header
 * pass checkDebugLineInfoHeader walks the unit length fields to count the units and takes the
 * version from the first unit. parseFile then hands each unit, at successive file offsets, to a
 * parser chosen by that version and merges their rows into lineInfoTable, sorted by start address.
 * Byte order, word size, version and unit count are instance fields set by these passes before the
 * entries use them. The print methods only read the finished table.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.MachSymtabInfoReader;
import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class MachDebugLineInfo {
    protected static final long FIX_UINT = 0xffffffffL;
    protected static final long FIX_USHORT = 0xffffL;
    protected static final long FIX_UBYTE = 0xffL;
    /**
     * The seven payload bits of one LEB128 byte.
     */
    protected static final long FIX_LEB128 = 0x7fL;

    private static final short VERSION_2 = 2;
    private static final short VERSION_3 = 3;
    private static final short VERSION_4 = 4;

    /**
     * Read buffers reused by the header pass; each read fills a whole buffer, which is what sets
     * the width of the decoded field.
     */
    private byte[] shortByteArray = new byte[2];
    private byte[] intByteArray = new byte[4];
    private byte[] longByteArray = new byte[8];

    // 是否为小端字节序
    private boolean isLittleEndian = true;
    private boolean is32 = true;

    public int index = -1;

    // 行号调试节区的起始偏移地址，和长度
    public long tableOffset = 0;
    public long tableSize = 0;

    public int debugLineInfoEntryNumber = 0;
    public int symtabEntryNumber = 0;

    public Vector<MachDebugLineInfoEntry.MachLineInfoEntry> lineInfoTable = new Vector<MachDebugLineInfoEntry.MachLineInfoEntry>();
    public short version = 0;

    public MachDebugLineInfo() {
    }

    public MachDebugLineInfo(MachSymtabInfoReader.Section debugLineSection, String path) {
        parseFile(debugLineSection, path);
    }

    /**
     * Returns true only when the header pass succeeded and no exception escaped. Repeated calls
     * add to the same table, counters and version.
     */
    public boolean parseFile(MachSymtabInfoReader.Section debugLineSection, String machoPath) {
        boolean ret = false;

        try {
            if (null != debugLineSection && null != machoPath) {
                isLittleEndian =  debugLineSection.isLittleEndian;
                is32 = debugLineSection.is32;

                tableOffset =  debugLineSection.offset;
                tableSize =  debugLineSection.size;

                ret = checkDebugLineInfoHeader(debugLineSection, machoPath);

                if (ret) {
                    MachDebugLineInfoEntry dliEntry = null;

                    // Units sit back to back, so each unit's offset comes from the end of the one
                    // before it.
                    long dliOffset = tableOffset;
                    for (int i = 0; i < debugLineInfoEntryNumber; i++) {
                        switch (version) {
                            case VERSION_2:
                                dliEntry = new MachDebugLineInfoEntry2();
                                break;

                            case VERSION_3:
                                dliEntry = new MachDebugLineInfoEntry3();
                                break;

                            case VERSION_4:
                                dliEntry = new MachDebugLineInfoEntry4();
                                break;

                            default:
                                dliEntry = null;
                                break;
                        }

                        // An unrecognised version falls back to the version 2 parser.
                        if (null == dliEntry) {
                            dliEntry = new MachDebugLineInfoEntry2();
                        }

                        // Byte order and word size must be set before the entry parses, because it
                        // decodes its fields with them.
                        dliEntry.isLittleEndian = isLittleEndian;
                        dliEntry.is32 = is32;

                        dliEntry.parseFile(machoPath, dliOffset);
                        lineInfoTable.addAll(dliEntry.lineInfoTable);

                        // A DWARF unit length excludes its own length field. For example, a unit
                        // of length 0x100 with a 4-byte length field puts the next unit 0x104
                        // bytes later.
                        dliOffset += dliEntry.unitLength + dliEntry.unitLengthByteNumber;

                        if (!ret) {
                            return ret;
                        } else {
                            symtabEntryNumber += dliEntry.lineInfoTable.size();
                        }
                    }

                    Collections.sort(lineInfoTable, new Comparator<MachDebugLineInfoEntry.MachLineInfoEntry>() {
                        public int compare(MachDebugLineInfoEntry.MachLineInfoEntry item1,
                                MachDebugLineInfoEntry.MachLineInfoEntry item2) {
                            // Collections.sort is stable, so rows with equal start addresses keep
                            // their unit order.
                            return Long.compare(item1.startAddress, item2.startAddress);
                        }
                    });
                }
            }
        } catch (Exception e) {
            ret = false;
            System.out.println("行号调试信息节区解析错误，请检查！");
            e.printStackTrace();
        }

        return ret;
    }

    /******************************************************************
     * 用法: 检查行号调试信息的头信息，主要计算偏移量
     * @param debugLineSection MachoSection信息
     * @param machoPath macho文件路径
     * @return boolean 方法执行结果
     *******************************************************************/
    private boolean checkDebugLineInfoHeader(MachSymtabInfoReader.Section debugLineSection, String machoPath) {
        boolean ret = false;
        BufferedInputStream bis = null;

        if (null != debugLineSection && null != machoPath) {
            try {
                File f = new File(machoPath);
                bis = new BufferedInputStream(new FileInputStream(f));

                // Positions the stream at the start of the section inside the file.
                Util.skipBufferedInputStream(bis, tableOffset);

                long unfetchedDataSize =  tableSize & FIX_UINT;
                long unitLength = 0;

                while (0 < unfetchedDataSize) {
                    // 长度字段之后已读取的字节数
                    int unitLengthByteNumber = 0;

                    bis.read(intByteArray);
                    unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;

                    unfetchedDataSize -= 4;

                    // An initial length of 0xffffffff is the DWARF 64-bit escape: the real length
                    // follows in the next 8 bytes.
                    if (FIX_UINT == unitLength) {
                        bis.read(longByteArray);
                        unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);

                        unfetchedDataSize -= 8;
                    }

                    // The version is read only while it is still 0, so normally only from the
                    // first unit. Later units add no bytes here and are skipped whole.
                    if (0 == version) {
                        bis.read(shortByteArray);
                        version = Util.byteArrayToShort(shortByteArray, isLittleEndian);

                        unitLengthByteNumber += 2;
                    }

                    debugLineInfoEntryNumber++;

                    // For example, with a section size of 0x208 holding two units of length 0x100
                    // and 4-byte length fields, the remaining size goes 0x208, 0x104, 0, and the
                    // count ends at 2.
                    unfetchedDataSize -= unitLength;

                    // The version bytes have already been consumed, so only the rest of the unit
                    // is skipped.
                    unitLength -= unitLengthByteNumber;
                    Util.skipBufferedInputStream(bis, unitLength);
                }

                ret = true;
            } catch (IOException ie) {
                System.out.println("文件错误，请检查！");
                ie.printStackTrace();
            } catch (Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
            } finally {
                if (null != bis) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        System.out.println("文件关闭失败，请检查！");
                        e.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }

    /******************************************************************
     * 用法: 打印Macho DebugLine调试信息
     * @return 无
     *******************************************************************/
    public void printSection() {
        // An empty table prints only a notice and no header.
        if (0 == lineInfoTable.size()) {
            System.out.println("该ELF文件中不包含行号信息！");
        } else {
            printHeader();
            printLineInfoTable();
        }
    }

    /******************************************************************
     * 用法: 打印Macho DebugLine的头部信息
     * @return 无
     *******************************************************************/
    public void printHeader() {
        System.out.println("行号调试节区 .debug_line 相关信息如下：");
        System.out.println("行号调试节区的大小为：" + tableSize + "字节");

        System.out.printf("行号调试节区起始地址为：0x%08x\n", tableOffset);
        // The end value is offset plus size, the first byte past the section.
        System.out.printf("行号调试节区结束地址为：0x%08x\n", tableOffset + tableSize);

        System.out.printf("行号调试节区一共有：%d个行号信息块\n", debugLineInfoEntryNumber);
    }

    /******************************************************************
     * 用法: 打印Macho DebugLine调试信息
     * @return 无
     *******************************************************************/
    public void printLineInfoTable() {
        System.out.println("行号调试节区 .debug_line 的行号信息如下：");

        for (int i = 0; i < lineInfoTable.size(); i++) {
            lineInfoTable.get(i).printPathName();
            lineInfoTable.get(i).printLineInfo();
        }
    }
}
