/*
 * Opens a Mach-O or universal file and registers one MachInfo per architecture, keyed by a
 * readable CPU name, after parsing only each slice's header. A universal file's big-endian fat
 * header lists the slices, and each slice's offset is stored into its header before that header is
 * parsed; a plain file becomes a single entry at offset 0. getMachInfoByCpuType later runs the
 * full parse for one chosen architecture and frees the parsers of the one chosen before it.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/*
    首先解析Header，其实，只要判断出文件是否为 FAT 类型就可以了

    FAT文件头部可以获得其包含架构数(nFatArch)以及偏移
    FAT文件头部后面还有若干(nFatArch个)描述头部，形如 fat_arch
    然后，循环读入即可
 */

public class MachParser {

    /**
     * Fat magic as read big-endian; the second value matches a file written in the opposite byte
     * order.
     */
    private static final int MAGIC_UNIVERSAL_LE = 0xcafebabe;
    private static final int MAGIC_UNIVERSAL_BE = 0xbebafeca;

    /**
     * CPU type and subtype codes; the 64-bit types equal the 32-bit code (12 for ARM, 7 for x86)
     * plus 0x01000000.
     */
    private static final long CPU_TYPE_ARM_64         = 0x0100000c;
    private static final long CPU_TYPE_ARM_64_ALL     = 0;
    private static final long CPU_TYPE_ARM_64_V8      = 1;
    private static final long CPU_TYPE_ARM_V6         = 6;
    private static final long CPU_TYPE_ARM_V7         = 9;
    private static final long CPU_TYPE_ARM_V7S        = 11;
    private static final long CPU_TYPE_ARM            = 12;
    private static final long CPU_TYPE_X86            = 7;
    private static final long CPU_TYPE_X86_64         = 0x01000007;

    private static final String CPU_TYPE_ARM_64_STR    = "arm64";
    private static final String CPU_TYPE_ARM_64_V8_STR = "arm64v8";
    private static final String CPU_TYPE_ARM_V6_STR    = "armv6";
    private static final String CPU_TYPE_ARM_V7_STR   = "armv7";
    private static final String CPU_TYPE_ARM_V7S_STR  = "armv7s";
    private static final String CPU_TYPE_ARM_STR      = "arm";
    private static final String CPU_TYPE_X86_STR      = "x86";
    private static final String CPU_TYPE_X86_64_STR   = "x86_64";
    private static final String CPU_TYPE_UNDEF_STR    = "undef_arch";

    /**
     * is32 and isMach are overwritten per slice, so for a universal file they describe the last
     * slice read.
     */
    public  String  fileName     = null;
    public  long    archNum      = 0;
    public  boolean is32         = true;
    public  boolean isMach       = false;
    public  boolean isDSYM       = false;

    /**
     * Last MachInfo handed out; its parsers are cleared when another one is requested.
     */
    private MachInfo                                preMachInfo = null;
    /**
     * Keyed by getCpuTypeString names; two slices with the same name leave only the later one in
     * the map, while archTable keeps both in file order.
     */
    public  HashMap<String, MachInfo>               machInfoTable = new HashMap<String, MachInfo>();
    public  Vector<String>                          archTable     = new Vector<String>();

    public MachParser() {
    }

    public MachParser(String fileName) {
        parseFile(fileName);
    }

    public boolean parseFile(String fileName) {
        boolean resultValue = false;
        do {
            if (!Util.checkFileReadable(fileName)) {
                break;
            }
            this.fileName = fileName;

            if (!parseHeader(fileName)) {
                break;
            }
            resultValue = true;
        } while (false);

        return resultValue;
    }

    /**
     * Lowercases the request, so "ARMV7" finds "armv7". Returns null, after listing the known
     * architectures, when the name is unknown, and null when the full parse fails; the previous
     * selection is cleared and replaced in that case too.
     */
    public MachInfo getMachInfoByCpuType(String cpuType) {
        MachInfo resultValue = null;
        do {
            cpuType = cpuType.toLowerCase();
            MachInfo machInfo = machInfoTable.get(cpuType);
            if (null == machInfo) {
                System.out.printf("[MachParser]获取Mach-O文件信息失败：输入的CPU架构(%s)不正确！\n", cpuType);
                printArchTable();
                break;
            } else {
                // remove unuse table
                if (null != preMachInfo) {
                    preMachInfo.clear();
                }
                preMachInfo = machInfo;

                if (!machInfo.parseFile()) {
                    break;
                }
                isDSYM = machInfo.isDSYM;
            }

            resultValue = machInfo;
        } while (false);

        return resultValue;
    }

    /**
     * Reads the first word big-endian; any value other than the two fat magics is treated as a
     * single-architecture file and handed to MachHeader, which decides whether it is really
     * Mach-O.
     */
    private boolean parseHeader(String fileName) {
        boolean resultValue = false;
        do {
            if (!Util.checkFileReadable(fileName)) {
                break;
            }

            try {
                boolean isLittleEndian = true; // default
                BufferedInputStream fileReader = new BufferedInputStream(new FileInputStream(fileName));
                byte[] intBuffer = new byte[4];
                fileReader.read(intBuffer);
                int magic = Util.byteArrayToInt(intBuffer, false);

                switch (magic) {
                case MAGIC_UNIVERSAL_LE:
                    isLittleEndian = true;
                    break;
                case MAGIC_UNIVERSAL_BE:
                    isLittleEndian = false;
                    break;
                default:
                    // is single arch
                    MachInfo machInfo = new MachInfo();
                    machInfo.fileName = fileName;
                    machInfo.header.isLittleEndian = isLittleEndian;
                    // Offset stays 0, so the header is read from the start of the file.
                    machInfo.header.parseFile(fileName);

                    String arch = getCpuTypeString(machInfo.header.cpuType, machInfo.header.cpuSubType);
                    is32 = machInfo.header.is32;
                    isMach = machInfo.header.isMach;
                    machInfoTable.put(arch, machInfo);
                    archTable.add(arch);
                    System.out.println("Arch: " + arch);
                    System.out.println(machInfo.header.toString());

                    fileReader.close();
                    // The single entry is registered whatever the header parse returned; isMach
                    // records the outcome.
                    return true;
                }

                // is universal binary
                fileReader.read(intBuffer);
                archNum = 0xFFFFFFFF & (long)Util.byteArrayToInt(intBuffer, false);

                // Each fat_arch record is five big-endian 4-byte words: CPU type, subtype, slice
                // offset, slice size and alignment, so the stream advances 20 bytes per pass.
                for (int i = 0; i < archNum; i++) {
                    MachInfo machInfo = new MachInfo();
                    machInfo.fileName = fileName;
                    machInfo.header.isLittleEndian = isLittleEndian;

                    fileReader.read(intBuffer);
                    machInfo.header.cpuType = 0xFFFFFFFFL & (long)Util.byteArrayToInt(intBuffer, false);

                    fileReader.read(intBuffer);
                    machInfo.header.cpuSubType = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, false);

                    fileReader.read(intBuffer);
                    machInfo.header.offset = 0xFFFFFFFF & (long) Util.byteArrayToInt(intBuffer, false);

                    fileReader.read(intBuffer);
                    machInfo.header.size = 0xFFFFFFFF & (long) Util.byteArrayToInt(intBuffer, false);

                    fileReader.read(intBuffer);
                    machInfo.header.align = 0xFFFFFFFF & (long) Util.byteArrayToInt(intBuffer, false);

                    // The name comes from the fat_arch CPU fields; header.parseFile then opens its
                    // own stream at the slice offset and overwrites the CPU fields with the slice
                    // header's values.
                    String arch = getCpuTypeString(machInfo.header.cpuType, machInfo.header.cpuSubType);
                    machInfo.header.parseFile(fileName);

                    is32 = machInfo.header.is32;
                    isMach = machInfo.header.isMach;
                    machInfoTable.put(arch, machInfo);
                    archTable.add(arch);
                    System.out.println("Arch: " + arch);
                    System.out.println(machInfo.header.toString());
                }

                fileReader.close();
            } catch (Exception e) {
                System.err.println("[MachParser]文件解析错误!");
                e.printStackTrace();
                break;
            }

            resultValue = true;
        } while (false);

        return resultValue;
    }

    /**
     * Type 12 with subtype 9 gives armv7, type 12 with subtype 10 gives arm_12_10, and type
     * 0x0100000c with subtype 2 gives arm64_12_2 because only the low byte of each is kept;
     * unknown types give undef_arch.
     */
    public static String getCpuTypeString(long cpuType, long cpuSubType) {
        String resultValue;
        if (CPU_TYPE_X86 == cpuType) {
            resultValue = CPU_TYPE_X86_STR;
        } else if (CPU_TYPE_X86_64 == cpuType) {
            resultValue = CPU_TYPE_X86_64_STR;
        } else if (CPU_TYPE_ARM == cpuType) {
            if (CPU_TYPE_ARM_V6 == cpuSubType) {
                resultValue = CPU_TYPE_ARM_V6_STR;
            } else if (CPU_TYPE_ARM_V7 == cpuSubType) {
                resultValue = CPU_TYPE_ARM_V7_STR;
            } else if (CPU_TYPE_ARM_V7S == cpuSubType) {
                resultValue = CPU_TYPE_ARM_V7S_STR;
            } else {
                resultValue = "arm_" +
                        (0x00ff & cpuType) + "_" +
                        (0x00ff & cpuSubType);
            }
        } else if (CPU_TYPE_ARM_64 == cpuType) {
            if (CPU_TYPE_ARM_64_ALL == cpuSubType) {
                resultValue = CPU_TYPE_ARM_64_STR;
            } else if (CPU_TYPE_ARM_64_V8 == cpuSubType) {
                resultValue = CPU_TYPE_ARM_64_V8_STR;
            } else {
                resultValue = "arm64_" +
                        (0x00ff & cpuType) + "_" +
                        (0x00ff & cpuSubType);
            }
        }else {
            resultValue = CPU_TYPE_UNDEF_STR;
        }
        return resultValue;
    }


    /**
     * Numbers the names in HashMap iteration order, which need not match file order; prints the
     * heading only before the first entry and nothing for an empty map.
     */
    public void printArchTable() {
        if (0 == machInfoTable.keySet().size()) {
            return ;
        }

        Iterator<String> it = machInfoTable.keySet().iterator();
        for (int i = 0; i < machInfoTable.size(); i++) {
            if (it.hasNext()) {
                if (0 == i) {
                    System.out.println("[MachParser]文件中包含以下CPU架构:");
                }

                System.out.printf("\t[%d] %s\n", i, it.next());
            } else {
                break;
            }
        }
    }
}
