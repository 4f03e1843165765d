/*
 * Parses one DWARF version 2 line-number unit from a binary file, starting at a given byte offset,
 * and prints its header, directory table and file-name table. parseFile reads the unit header into
 * inherited fields, fills the directory and file tables, sets restLength and hands the open stream
 * to parseOpcode. parseOpcode reads opcodes while restLength is positive and sends each one to the
 * special, standard or extended handler. The handlers update the inherited state-machine registers
 * (address, line, fileIndex, column, isStmt, basicBlock) and add rows through addToLineInfoTable.
 * The print methods only read fields set by parseFile, so they are meaningful after it has run.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 行号调试信息条目版本2
 */
public class DebugLineInfoEntry2 extends DebugLineInfoEntry {

    /** DWARF 版本 */
    public static final short VERSION = 0x02;

    /**
     * 解析二进制文件
     *
     * @param fullPath 二进制文件全路径名
     * @param offset 行号调试信息条目起始位置，相对文件的偏移量
     * @return 解析成功返回true，否则返回false
     */
    @Override
    public boolean parseFile(String fullPath, long offset) {
        // isSuccess becomes true only from parseOpcode's result, so every early return and caught
        // exception reports false.
        boolean isSuccess = false;
        // A null path fails before any file is opened.
        if (null == fullPath) {
            return isSuccess;
        }

        BufferedInputStream dis = null;
        try {
            File file = new File(fullPath);

            // The finally block closes this stream on every path, including the early return after
            // fillDirTable fails.
            dis = new BufferedInputStream(new FileInputStream(file));
            // A fresh stream starts at byte 0, so the offset is absolute within the file.
            Util.skipBufferedInputStream(dis, offset);

            // 解析行号调试信息条目头部信息
            dis.read(intByteArray);
            // The mask reads the 32-bit field as unsigned, so an int of -1 becomes 0xffffffffL,
            // the 64-bit escape value tested next, rather than a negative length.
            unitLength = Util.byteArrayToInt(intByteArray) & 0x00000000FFFFFFFFL;
            // Counts the bytes the length field took: 4 in 32-bit format, and 12 (4 + 8) in 64-bit
            // format.
            unitLengthByteNumber = 4;
            // 如果前4个字节是0xffffffff，那么表明使用的是64位DWARF格式
            if (0xffffffffL == unitLength) {
                is32Bit = false;
                dis.read(longByteArray);
                unitLength = Util.byteArrayToLong(longByteArray);
                unitLengthByteNumber += 8;
            }
            dis.read(shortByteArray);
            version = Util.byteArrayToShort(shortByteArray);
            // Any version other than 2 throws a plain Exception, which the generic catch below
            // turns into a false result.
            if (VERSION != version) {
                throw new Exception("行号调试信息的DWARF版本错误，请检查！");
            }

            // The header_length width follows the format: 8 bytes in 64-bit DWARF and 4 bytes,
            // read as unsigned, in 32-bit DWARF.
            if (!is32Bit) {
                dis.read(longByteArray);
                headerLength = Util.byteArrayToLong(longByteArray);
            } else {
                dis.read(intByteArray);
                headerLength = Util.byteArrayToInt(intByteArray) & 0x00000000FFFFFFFFL;
            }
            minInstructionLength = dis.read() & 0x00FF;
            defaultIsStmt = dis.read() & 0x00FF;
            // The byte cast keeps lineBase signed: a raw 251 becomes -5, which lets special
            // opcodes move the line backward.
            lineBase = (byte) dis.read();
            lineRange = dis.read() & 0x00FF;
            opcodeBase = dis.read() & 0x00FF;
            // Standard opcodes are numbered 1 to opcodeBase-1, so this holds one operand count per
            // opcode: opcodeBase 13 gives 12 entries. An opcodeBase of 0 makes a negative size,
            // and the generic catch turns that into false.
            standardOpcodeLengths = new byte[opcodeBase - 1];
            dis.read(standardOpcodeLengths);

            // 解析目录列表
            if (!fillDirTable(dis)) {
                return isSuccess;
            }

            // 解析文件名列表
            fillFileNameTable(dis);

            // 初始化剩余的字节长度
            initRestLength();

            // 行号信息操作码解析
            isSuccess = parseOpcode(dis);

        } catch (IOException e) {
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("行号头部信息解析错误，请检查！");
            e.printStackTrace();
        } finally {
            // dis is still null if opening the file threw, so only a stream that was opened is
            // closed.
            if (null != dis) {
                try {
                    dis.close();
                } catch (IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }

    /**
     * 解析操作码
     *
     * @param dis 二进制文件流对象
     * @return 行号操作码全部解析完成返回true，否则返回false
     */
    private boolean parseOpcode(BufferedInputStream dis) {
        boolean isSuccess = false;
        if (null == dis) {
            return isSuccess;
        }

        // An empty line program counts as a successful parse.
        if (0 == restLength) {
            return true;
        }

        try {
            byte opcode = 0;
            // The loop ends when restLength reaches zero or when a handler fails.
            while (restLength > 0) {
                opcode = readByteFromFile(dis);
                OpcodeType opcodeType = getOpcodeType(opcode);
                switch (opcodeType) {
                    case SPECIAL_OPCODE: // 特殊操作码
                    {
                        isSuccess = parseSpecialOpcode(opcode);
                        break;
                    }
                    case STANDARD_OPCODE: // 标准操作码
                    {
                        isSuccess = parseStandardOpcode(opcode, dis);
                        break;
                    }
                    case EXTENDED_OPCODE: // 扩展操作码
                    {
                        isSuccess = parseExtendedOpcode(dis);
                        break;
                    }
                    default:
                        break;
                }
                if (!isSuccess) {
                    // The exception leaves the loop at once; the catch below keeps isSuccess
                    // false.
                    throw new Exception("行号信息操作码解析错误:" + opcode);
                }
            }
        } catch (Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 解析特殊操作码
     * 方法中执行如下操作：
     * 1. address += (adjustedOpcode / lineRange) * minInstructionLength
     * 2. line += lineBase + adjustedOpcode % lineRange
     * 3. basicBlock = false，并追加一行到行号信息表。
     *
     * @param specialOpcode 特殊操作码
     * @return 解析成功，返回true，否则返回false
     */
    private boolean parseSpecialOpcode(byte specialOpcode) {
        boolean isSuccess = false;
        // The mask turns the signed byte into 0..255, so opcodes above 127 compare correctly
        // against opcodeBase.
        long opcode = specialOpcode & 0xff;
        if (opcode >= (opcodeBase & 0xff)) {
            long adjustedOpcode = opcode - opcodeBase;
            // Example with opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1:
            // opcode 75 gives adjusted 62, a line delta of -5 + 62 % 14 = +1 and an address
            // advance of 62 / 14 = 4.
            long lineDelta = lineBase + adjustedOpcode % lineRange;
            long operationAdvance = (adjustedOpcode / lineRange) * minInstructionLength;
            line += lineDelta;
            address += operationAdvance;
            basicBlock = false;
            // The row is added after both registers change, so it carries the new address and
            // line.
            addToLineInfoTable();
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * 解析标准操作码
     * 大于等于操作码基值(opcode base)的操作码不处理，返回false
     *
     * @param opcode 标准操作码
     * @param dis 二进制文件解析对象
     * @return 解析成功，返回true，否则返回false
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream dis) {
        boolean isSuccess = false;
        long value = opcode & 0xff;
        // Values at or above opcodeBase are special opcodes and belong to parseSpecialOpcode.
        if (value >= (opcodeBase & 0xff)) { // 大于等于操作码基值的，直接跳过
            return isSuccess;
        }

        if (null == dis) {
            return isSuccess;
        }

        try {
            // Only opcodes 1 to 9 are handled. Any other value below opcodeBase, such as 10 when
            // opcodeBase is 13, throws, and its operands are not skipped using
            // standardOpcodeLengths.
            switch (opcode) {
                case 0x01:
                /* 0x01 DW_LNS_copy */
                {
                    // The copy adds a row with the current registers and then clears basicBlock
                    // for the next row.
                    addToLineInfoTable();
                    basicBlock = false;
                    break;
                }
                case 0x02:
                /* 0x02 DW_LNS_advance_pc */
                {
                    DebugLineInfoEntry.ULEB128 operand1 = new DebugLineInfoEntry.ULEB128(dis);
                    long operationAdvance = operand1.result;
                    // The ULEB128 operand is scaled: an operand of 3 with minInstructionLength 4
                    // advances the address by 12.
                    address += operationAdvance * minInstructionLength;
                    break;
                }
                case 0x03:
                /* 0x03 DW_LNS_advance_line */
                {
                    // The operand is signed, so the line can move backward.
                    DebugLineInfoEntry.SLEB128 operand1 = new DebugLineInfoEntry.SLEB128(dis);
                    long lineDelta = operand1.result;
                    line += lineDelta;
                    break;
                }
                case 0x04:
                /* 0x04 DW_LNS_set_file */
                {
                    DebugLineInfoEntry.ULEB128 operand1 = new DebugLineInfoEntry.ULEB128(dis);
                    // The file index is stored as read and is not checked against fileNameTable.
                    fileIndex = operand1.result;
                    break;
                }
                case 0x05:
                /* 0x05 DW_LNS_set_column */
                {
                    DebugLineInfoEntry.ULEB128 operand1 = new DebugLineInfoEntry.ULEB128(dis);
                    column = operand1.result;
                    break;
                }
                case 0x06:
                /* 0x06 DW_LNS_negate_stmt */
                {
                    isStmt = !isStmt;
                    break;
                }
                case 0x07:
                /* 0x07 DW_LNS_set_basic_block */
                {
                    basicBlock = true;
                    break;
                }
                case 0x08:
                /* 0x08 DW_LNS_const_add_pc */
                {
                    // This advances the address as special opcode 255 would, but changes no line
                    // and adds no row. With opcodeBase 13 and lineRange 14 the advance is 242 / 14
                    // = 17 times minInstructionLength.
                    long adjustedOpcode = 255 - opcodeBase;
                    long operationAdvance = (adjustedOpcode / lineRange) * minInstructionLength;
                    address += operationAdvance;
                    break;
                }
                case 0x09:
                /* 0x09 DW_LNS_fixed_advance_pc */
                {
                    // The operand is an unscaled 2-byte value and is not multiplied by
                    // minInstructionLength.
                    long operand = readShortFromFile(dis) & 0x0000ffff;
                    // The operand is masked to 0..65535 before it is added.
                    address += operand;
                    break;
                }
                default:
                    throw new Exception("存在未实现的规则:" + opcode);
            }
            // This is reached only when a case finished without throwing.
            isSuccess = true;
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 解析扩展操作码
     *
     * @param dis 文件解析对象
     * @return 解析成功，返回true，否则返回false
     */
    private boolean parseExtendedOpcode(BufferedInputStream dis) {
        boolean isSuccess = false;
        if (null == dis) {
            return isSuccess;
        }

        try {
            // The length counts the sub-opcode byte plus its operands, so set_address with a
            // 4-byte address has a length of 5.
            DebugLineInfoEntry.ULEB128 extendedOpcodeLength = new DebugLineInfoEntry.ULEB128(dis);
            byte subOpcode = readByteFromFile(dis);
            switch (subOpcode) {
                case 0x01: // 0x01 DW_LNE_end_sequence
                {
                    // The sequence ends by resetting the registers through initRegisters; this
                    // handler adds no row of its own.
                    initRegisters();
                    break;
                }
                case 0x02: // 0x02 DW_LNE_set_address
                {
                    // The operand width follows the size field read above (minus the sub-opcode
                    // byte), not the 32/64-bit DWARF format chosen from the unit length.
                    if (4 == extendedOpcodeLength.result - 1) {
                        // The mask keeps a 32-bit address unsigned when it is widened to long.
                        address = readIntFromFile(dis) & 0x00000000FFFFFFFFL;
                    } else {
                        // Any length other than 5 reads an 8-byte address.
                        address = readLongFromFile(dis);
                    }
                    break;
                }
                case 0x03: // 0x03 DW_LNE_define_file
                {
                    DebugLineInfoEntry.FileNameEntry fne = new DebugLineInfoEntry.FileNameEntry(dis);
                    // The new entry goes to the end of the table, after the entries from the
                    // header.
                    fileNameTable.add(fne);
                    break;
                }
                case 0x04: // 0x04 DW_LNE_set_discriminator
                {
                    DebugLineInfoEntry.ULEB128 operand1 = new DebugLineInfoEntry.ULEB128(dis);
                    discriminator = operand1.result;
                    break;
                }
                default:
                    // Unknown sub-opcodes throw instead of skipping extendedOpcodeLength bytes, so
                    // parsing of the unit stops.
                    throw new Exception("存在未实现的规则:" + subOpcode);
            }
            isSuccess = true;
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 打印行号信息头部
     */
    @Override
    public void printHeader() {
        System.out.println("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");

        // If the stored version is not 2, only the error line is printed after the title, because
        // the other header fields may not have been read.
        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
            return;
        }

        // Version 2 prints as "2.0".
        System.out.printf("版本：%d.0\n", version);
        // is32Bit is cleared only when the unit length had the 64-bit escape value.
        String format = is32Bit ? "32位" : "64位";
        System.out.println("文件格式为：" + format);
        System.out.printf("行号信息长度： %d字节\n", unitLength); // 行号信息长度
        System.out.printf("行号信息头部长度： %d字节\n", headerLength);
        System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
        System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
        System.out.printf("lineBase： %d\n", lineBase);
        System.out.printf("lineRange： %d\n", lineRange);
        System.out.printf("opcodeBase： %d\n", opcodeBase);
    }

    /**
     * 打印目录列表数据
     */
    @Override
    public void printDirTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("\u2502  目录列表     \u2502\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        // Numbering starts at 1, the index a DWARF 2 line program uses for the first entry.
        for (int i = 0; i < dirTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    /**
     * 打印文件名列表数据
     */
    @Override
    public void printFileNameTable() {
        System.out.printf("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n", opcodeBase);
        System.out.printf("\u2502 文件名列表    \u2502\n", opcodeBase);
        System.out.printf("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n", opcodeBase);
        // Only each entry's fileName is printed; its other fields are not shown.
        for (int i = 0; i < fileNameTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + fileNameTable.elementAt(i).fileName);
        }
    }
}
