/*
 * Parses one DWARF version 2 line-number unit from a file at a given offset. It first reads the
 * unit header in DWARF order, then the directory and file-name tables, and then runs the opcode
 * program. Each opcode updates the inherited state-machine registers (address, line, file, column
 * and flags), and rows are appended through addToLineInfoTable. parseFile must run before the
 * print methods, which only report the fields and tables it filled. Failures are printed to stdout
 * and reported as a false result rather than thrown to the caller.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 行号调试信息解析。DWARF 2.0版本。
 * <p>
 * 使用说明：
 * 1、parseFile：开始数据的读取和解析
 * 2、printFileNameTable：打印文件名列表
 * 3、printDirTable：打印路径列表。（可选）
 * 4、printHeader：打印行号信息的头部信息。（可选）
 */
public class ElfDebugLineInfoEntry2 extends ElfDebugLineInfoEntry {

    /**
     * Only units whose header version equals this value are parsed: parseFile throws on any other
     * version, and printHeader refuses to print.
     */
    public static final short VERSION = 2;

    /**
     * Skips to offset, reads the header, fills both tables, computes the remaining instruction
     * bytes and decodes the opcodes. It returns true only when the opcode pass returns true. The
     * stream is closed in finally however the method exits.
     */
    @Override
    public boolean parseFile(String fileName, long offset) {
        boolean ret = false;

        // A null name returns false without touching the file system.
        if (fileName == null) {
            return ret;
        }

        // 已打开的文件
        BufferedInputStream eIS = null;
        try {
            // 以只读方式打开文件
            File file = new File(fileName);
            eIS = new BufferedInputStream(new FileInputStream(file));

            // 1、解析行号信息的头部
            Util.skipBufferedInputStream(eIS, offset);
            // 1.1-读取“行号信息总长度”
            eIS.read(intByteArray);
            // 要转为无符号数，长度用long表示
            unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
            // Counts the bytes of the length field itself: 4 normally, and 4 + 8 = 12 when the
            // 64-bit escape below applies.
            unitLengthByteNumber = 4;
            // 1.2-是否为64DWARF格式
            if (FIX_UINT == unitLength) {
                // 是64DWARF格式
                is32Bit = false;
                // When the masked 32-bit length equals FIX_UINT, the real length follows as 8
                // bytes and the unit is treated as 64-bit DWARF.
                eIS.read(longByteArray);
                unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                unitLengthByteNumber += 8;
            }
            // 1.3-2字节的DWARF版本
            eIS.read(shortByteArray);
            version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
            // The check comes before any version-specific field is read; the exception lands in
            // the generic catch, so parseFile returns false.
            if (VERSION != version) {
                throw new Exception("行号调试信息的DWARF版本错误，请检查！");
            }
            // 1.4-“行号信息头部长度”
            if (!is32Bit) {
                // The header-length width follows the format chosen above: 8 bytes for 64-bit, and
                // 4 bytes masked to unsigned for 32-bit.
                eIS.read(longByteArray);
                headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
            } else {
                eIS.read(intByteArray);
                headerLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
            }
            // 1.5-最短指令长度
            minInstructionLength = eIS.read() & 0xff;
            // 1.6-is_stmt的默认值
            defaultIsStmt = eIS.read() & 0xff;
            // 1.7-lineBase
            lineBase = (byte) eIS.read();
            // 1.8-lineRange
            lineRange = eIS.read() & 0xff;
            // 1.9-opcodeBase
            opcodeBase = eIS.read() & 0xff;
            // 1.10-标准操作码参数列表
            standardOpcodeLengths = new byte[opcodeBase - 1];
            // Holds one operand count per standard opcode 1 to opcodeBase-1; for example,
            // opcodeBase 13 gives 12 bytes. lineBase above keeps its sign through the byte cast,
            // while the other header bytes are masked to unsigned.
            eIS.read(standardOpcodeLengths);
            // 1.11-目录表
            if (!fillDirTable(eIS)) {
                // A failed directory table aborts with false before the file table and opcodes are
                // read.
                return ret;
            }
            // 1.12-文件名表
            fillFileNameTable(eIS);

            // cursor读到指令集部分
            // 计算指令集部分剩余的字节长度
            initRestLength();

            // 2、解析行号信息的指令集部分
            ret = parseOpcode(eIS);
        } catch (IOException e) {
            // IO failures leave ret false; other exceptions, including the version check, are
            // handled by the next catch.
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("行号头部信息解析错误，请检查！");
            e.printStackTrace();
        } finally {
            // eIS is still null if opening the file failed, so close runs only on a stream that
            // was actually opened.
            if (eIS != null) {
                // 关闭文件
                try {
                    eIS.close();
                } catch (IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * 行号信息的操作码解析
     *
     * @param eIS 文件输入流
     */
    private boolean parseOpcode(BufferedInputStream eIS) {
        // Reads opcode bytes while restLength is positive and dispatches each one by the type that
        // getOpcodeType returns.
        boolean ret = false;
        if (eIS == null) {
            return ret;
        }
        // No remaining bytes means an empty program, which counts as success.
        if (0 == restLength) {
            return true;
        }

        // 解析指令集
        try {
            while (restLength > 0) {
                byte opcodeTmp = readByteFromFile(eIS);

                OpcodeType opcodeType = getOpcodeType(opcodeTmp);
                switch (opcodeType) {
                    case SPECIAL_OPCODE:
                        ret = parseSpecialOpcode(opcodeTmp);
                        break;
                    case STANDARD_OPCODE:
                        ret = parseStandardOpcode(opcodeTmp, eIS);
                        break;
                    case EXTENDED_OPCODE:
                        ret = parseExtendedOpcode(eIS);
                        break;
                    default:
                        break;
                }

                // A false result from any handler is turned into an exception, so decoding stops
                // at the first bad opcode and the catch returns false.
                if (!ret) {
                    throw new Exception("行号信息操作码解析错误:" + opcodeTmp);
                }
            }
        } catch (Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Opcodes below opcodeBase are rejected. Otherwise both the address and the line advance from
     * a single byte, and then a row is appended.
     */
    private boolean parseSpecialOpcode(final byte opcode) {
        boolean ret = false;

        // 计算opcode的int值（无符号）
        long opcodeIntValue = opcode & 0xff;

        // Special Opcode
        if (opcodeIntValue < (opcodeBase & 0xff)) {
            return ret;
        }

        // Worked example: with opcodeBase 13, lineBase -5, lineRange 14, minInstructionLength 1
        // and opcode 75, the adjusted value is 62. 62 / 14 = 4 adds 4 to the address, and -5 + 62
        // % 14 = 1 adds 1 to the line.
        long adjustedOpcodeIntValue = opcodeIntValue - opcodeBase;
        long operationDelta = adjustedOpcodeIntValue / lineRange * minInstructionLength;
        long lineDelta = lineBase + adjustedOpcodeIntValue % lineRange;

        line += lineDelta;
        address += operationDelta;
        basicBlock = false;

        addToLineInfoTable();
        ret = true;

        return ret;
    }

    /**
     * Handles standard opcodes 1 to 12, reading any operand from infile. Codes at or above
     * opcodeBase are rejected, and unlisted codes throw, so both give false.
     */
    private boolean parseStandardOpcode(final byte opcode, BufferedInputStream infile) {
        boolean ret = false;

        // 计算opcode的int值（无符号）
        long opcodeIntValue = opcode & 0xff;

        // Standard Opcode
        if (opcodeIntValue >= (opcodeBase & 0xff)) {
            return ret;
        }

        if (null == infile) {
            return ret;
        }

        try {
            switch (opcode) {
                // Emits a row from the current registers, then clears the basic-block flag.
                case 1: // DW_LNS_copy
                    addToLineInfoTable();
                    // 将Basic Block Flag设为：false
                    basicBlock = false;
                    break;
                case 2: { // DW_LNS_advance_pc
                    long operationAdvance = new ULEB128(infile).result;
                    // The operand is scaled by minInstructionLength: operand 3 with a minimum
                    // length of 4 adds 12 to the address.
                    long addressDelta = minInstructionLength * operationAdvance;
                    address += addressDelta; // 这个操作码将ULEB128的操作提前数乘以“最短指令长度”加到“地址寄存器”上去。
                }
                break;
                case 3: { // DW_LNS_advance_line
                    long sLEB128Result = new SLEB128(infile).result;
                    // 该操作码将SLEB128解码的值加到“line”寄存器中。
                    line += sLEB128Result;
                }
                break;
                case 4: // DW_LNS_set_file
                    fileIndex = new ULEB128(infile).result;
                    break;
                case 5: // DW_LNS_set_column
                    column = new ULEB128(infile).result;
                    break;
                case 6: // DW_LNS_negate_stmt
                    isStmt = !isStmt;
                    break;
                case 7: // DW_LNS_set_basic_block
                    basicBlock = true;
                    break;
                case 8: { // DW_LNS_const_add_pc
                    // Advances the address as special opcode 255 would, without changing the line
                    // or emitting a row. With opcodeBase 13, lineRange 14 and minInstructionLength
                    // 1, (255 - 13) / 14 = 17.
                    long adjustOpcode = 255L - opcodeBase;
                    long adjustAddress = adjustOpcode / lineRange;
                    long operationAdvance = adjustAddress * minInstructionLength;
                    address += operationAdvance;
                }
                break;
                case 9: { // DW_LNS_fixed_advance_pc
                    // A 2-byte operand added unscaled; the 0xffff mask makes 0xfffe add 65534
                    // rather than -2.
                    long operand = readShortFromFile(infile) & 0xffff;
                    address += operand;
                }
                break;
                case 10: // DW_LNS_set_prologue_end
                    prologueEnd = true;
                    break;
                case 11: // DW_LNS_set_epilogue_begin
                    epilogue_begin = true;
                    break;
                case 12: // DW_LNS_set_isa
                    isa = new ULEB128(infile).result;
                    break;
                // The thrown exception is caught below, so the method returns false and
                // parseOpcode stops.
                default:
                    throw new Exception("存在未实现的规则:" + opcode);
            }

            ret = true;
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reads the ULEB128 length and the sub-opcode; each case then consumes its own operand bytes
     * from the stream.
     */
    private boolean parseExtendedOpcode(BufferedInputStream eIS) {
        boolean ret = false;

        if (eIS == null) {
            return ret;
        }

        try {
            // 扩展操作码长度（读取后不使用）
            new ULEB128(eIS);

            // 扩展操作码
            byte opcode = readByteFromFile(eIS);
            switch (opcode) {
                case 1: // DW_LNE_end_sequence
                    // 存在“DW_LNE_end_sequence”说明，这是一个矩阵的末尾，接下来的一条才是下一个矩阵的开始
                    initRegisters();
                    break;
                case 2: // DW_LNE_set_address
                    // The address width follows is32: 4 bytes masked to unsigned, otherwise 8
                    // bytes.
                    if (is32) {
                        address = readIntFromFile(eIS) & FIX_UINT;
                    } else {
                        address = readLongFromFile(eIS);
                    }
                    break;
                case 3: { // DW_LNE_define_file
                    // 定义一个新的source file 并且追加到一个内部的“file name table”表的底部
                    FileNameEntry fileNameEntry = new FileNameEntry(eIS);
                    fileNameTable.add(fileNameEntry);
                }
                break;
                case 4: // DW_LNE_set_discriminator
                    discriminator = new ULEB128(eIS).result;
                    break;
                default:
                    throw new Exception("存在未实现的规则:" + opcode);
            }

            ret = true;
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void printHeader() {
        // Prints the header fields that parseFile stored; when the stored version is not 2, only
        // the banner and an error are printed.
        System.out.println("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
            return;
        }

        System.out.printf("版本：%d.0\n", version);

        // A true is32Bit is labelled 32-bit; anything else is labelled 64-bit.
        String is64BitString = is32Bit ? "32位" : "64位";
        System.out.println("文件格式为：" + is64BitString);
        System.out.printf("行号信息长度： %d字节\n", unitLength);
        System.out.printf("行号信息头部长度： %d字节\n", headerLength);
        System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
        System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
        System.out.printf("lineBase： %d\n", lineBase);
        System.out.printf("lineRange： %d\n", lineRange);
        System.out.printf("opcodeBase： %d\n", opcodeBase);
    }

    @Override
    public void printDirTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        // Lists directories numbered from 1, in the order they were read.
        for (int i = 0; i < dirTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    @Override
    public void printFileNameTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        // Lists file names numbered from 1, including entries that define_file appended during the
        // opcode pass.
        for (int i = 0; i < fileNameTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + fileNameTable.elementAt(i).fileName);
        }
    }

}
