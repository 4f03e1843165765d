/*
 * Parses one DWARF version 4 line-number unit from a file at a given byte offset, and prints its
 * header. parseFile reads the header fields in their on-disk order and fills the directory and
 * file-name tables through inherited helpers. It then runs the line-number program: parseOpcode
 * reads each opcode and hands it to the special, standard or extended handler. Those handlers
 * update the inherited state-machine registers (address, opIndex, line, fileIndex, column and the
 * flags) and append rows through addToLineInfoTable. Errors are printed and turned into a false
 * result rather than thrown to the caller. printHeader reports the values that parseFile stored,
 * so it is meaningful only after a parse.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DebugLineInfoEntry4 extends DebugLineInfoEntry {

    // DWARF版本号，本文件的版本号表示为4.0，DWARF的0-3版本，读取本文件时候，会直接报错
    public static final short VERSION = 0x0004;

    /**
     * Returns true only if the header, both tables and the whole line program parse without error.
     * A null fileName returns false before any file is opened.
     */
    @Override
    public boolean parseFile(String fileName, long offset) {
        boolean ret = false;

        if (null == fileName) {
            return ret;
        }

        BufferedInputStream dis = null;

        try {
            File file = new File(fileName);
            dis = new BufferedInputStream(new FileInputStream(file));
            // The offset must point at the unit_length field of the unit, because every later read
            // depends on that starting position.
            Util.skipBufferedInputStream(dis, offset);
            dis.read(intByteArray);
            unitLength = (0xFFFFFFFFL & Util.byteArrayToInt(intByteArray));
            unitLengthByteNumber = 4;
            // 长度为0xFFFFFFFF时为64位DWARF格式，后面跟8字节的实际长度
            if (0xFFFFFFFFL == unitLength) {
                // In the 64-bit format, the 0xFFFFFFFF marker is followed by an 8-byte length, so
                // the length field takes 12 bytes in all. This flag also sets the width of
                // header_length below.
                is32Bit = false;
                dis.read(longByteArray);
                unitLength = Util.byteArrayToLong(longByteArray);
                unitLengthByteNumber += 8;
            }

            dis.read(shortByteArray);
            version = Util.byteArrayToShort(shortByteArray);
            if (VERSION != version) {
                throw new Exception("行号调试信息的DWARF版本错误，请检查！");
            }
            // The flag set by the 64-bit length marker also decides the width of header_length: 4
            // bytes are read and masked to unsigned, or 8 bytes are read.
            if (is32Bit) {
                dis.read(intByteArray);
                headerLength = 0xFFFFFFFFL & Util.byteArrayToInt(intByteArray);
            } else {
                dis.read(longByteArray);
                headerLength = Util.byteArrayToLong(longByteArray);
            }
            minInstructionLength = 0xFF & dis.read();
            maxInstructionLength = 0xFF & dis.read();
            defaultIsStmt = 0xFF & dis.read();
            // lineBase is the only header field cast to a signed byte, because line advances can
            // be negative. The other single-byte fields are masked to unsigned values from 0 to
            // 255.
            lineBase = (byte) dis.read();
            lineRange = 0xFF & dis.read();
            opcodeBase = 0xFF & dis.read();

            // 标准操作码对应的操作数个数表
            standardOpcodeLengths = new byte[opcodeBase - 1];
            // Opcodes 1 to opcodeBase-1 are standard opcodes, so the table has one fewer entry
            // than opcodeBase. For example, an opcodeBase of 13 gives 12 entries.
            dis.read(standardOpcodeLengths);

            // A failed directory table ends the parse with false. The finally block still closes
            // the stream.
            if (!fillDirTable(dis)) {
                return ret;
            }

            fillFileNameTable(dis);

            // 初始化REST_LENGTH
            initRestLength();

            // 开始读行号程序
            ret = parseOpcode(dis);
        } catch (IOException ioe) {
            System.out.println("文件错误，请检查！");
            ioe.printStackTrace();
        } catch (Exception e) {
            System.out.println("行号头部信息解析错误，请检查！");
            e.printStackTrace();
        } finally {
            if (null != dis) {
                try {
                    dis.close();
                } catch (IOException ioe) {
                    System.out.println("文件关闭失败，请检查！");
                    ioe.printStackTrace();
                }
            }
        }

        return ret;
    }

    /*
     * 执行行号指令 用于填充行号表 返回值表示是否正常返回
     */
    private boolean parseOpcode(BufferedInputStream dis) {
        boolean ret = false;

        if (null == dis) {
            return ret;
        }

        if (0 == restLength) {
            return true;
        }

        try {
            byte opcode;
            DebugLineInfoEntry.OpcodeType type;
            while (restLength > 0) {
                opcode = readByteFromFile(dis);
                type = getOpcodeType(opcode);
                // The category that getOpcodeType returns picks the handler. An unmatched category
                // leaves ret unchanged.
                switch (type) {
                    case SPECIAL_OPCODE:
                        ret = parseSpecialOpcode(opcode);
                        break;
                    case STANDARD_OPCODE:
                        ret = parseStandardOpcode(opcode, dis);
                        break;
                    case EXTENDED_OPCODE:
                        ret = parseExtendedOpcode(dis);
                        break;
                    default:
                        break;
                }

                if (!ret) {
                    throw new Exception("行号信息操作码解析错误:" + opcode);
                }

            }
        } catch (Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return ret;
    }

    // 用于解析特殊操作码 返回值表示是否正常解析
    private boolean parseSpecialOpcode(byte opcode) {
        boolean ret = false;

        // 特殊指令号
        long special_opcode = (0xFF & opcode);
        // 判断是否为特殊指令
        if (special_opcode < (0xFF & opcodeBase)) {
            return ret;
        }

        // 行号和地址偏移
        special_opcode -= opcodeBase;
        long operation_advance = special_opcode / lineRange;
        long line_increment = (lineBase + special_opcode % lineRange);
        long address_increment = minInstructionLength
                * ((opIndex + operation_advance) / maxInstructionLength);

        line += line_increment;
        address += address_increment;
        opIndex += (opIndex + operation_advance) % maxInstructionLength;
        basicBlock = false;
        prologueEnd = false;
        epilogue_begin = false;
        discriminator = 0;

        // 把当前状态机加入到行号表中
        addToLineInfoTable();

        ret = true;

        return ret;
    }

    // 标准指令解析
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream dis) {
        boolean ret = false;
        long standard_opcode = 0xFF & opcode;
        if (standard_opcode >= (0xFF & opcodeBase)) {
            // 超出最大操作码的操作码
            return ret;
        }

        if (null == dis) {
            return ret;
        }

        try {
            switch (opcode) {
                case 1: // DW_LNS_copy
                    // The row is appended before the flags are cleared, so it records the flag
                    // values that were set before this opcode.
                    addToLineInfoTable();
                    basicBlock = false;
                    prologueEnd = false;
                    epilogue_begin = false;
                    discriminator = 0;
                    break;
                case 2: { // DW_LNS_advance_pc
                    ULEB128 operation_advance = new ULEB128(dis);
                    // The ULEB128 operand counts operations, not bytes. It is scaled by
                    // minInstructionLength and divided by maxInstructionLength in the same way as
                    // a special opcode.
                    address += minInstructionLength
                            * ((opIndex + operation_advance.result) / maxInstructionLength);
                    opIndex += (opIndex + operation_advance.result)
                            % maxInstructionLength;
                    break;
                }
                case 3: { // DW_LNS_advance_line
                    SLEB128 line_increment = new SLEB128(dis);
                    line += line_increment.result;
                    break;
                }
                case 4: { // DW_LNS_set_file
                    ULEB128 file = new ULEB128(dis);
                    fileIndex = file.result;
                    break;
                }
                case 5: { // DW_LNS_set_column
                    ULEB128 columnValue = new ULEB128(dis);
                    column = columnValue.result;
                    break;
                }
                case 6: // DW_LNS_negate_stmt
                    isStmt = !isStmt;
                    break;
                case 7: // DW_LNS_set_basic_block
                    basicBlock = true;
                    break;
                case 8: { // DW_LNS_const_add_pc
                    // Advances as the special opcode 255 would, without touching the line or
                    // emitting a row. For example, with opcodeBase 13 and lineRange 14, the
                    // advance is 242/14 = 17.
                    long adjusted_opcode = 255 - opcodeBase;
                    long operation_advance = adjusted_opcode / lineRange;
                    address += minInstructionLength
                            * ((opIndex + operation_advance) / maxInstructionLength);
                    opIndex += (opIndex + operation_advance)
                            % maxInstructionLength;
                    break;
                }
                case 9: { // DW_LNS_fixed_advance_pc
                    // The 2-byte operand is masked to unsigned and added unscaled as a byte count,
                    // and opIndex resets to 0.
                    long advance = (0xFFFF & readShortFromFile(dis));
                    address += advance;
                    opIndex = 0;
                    break;
                }
                case 10: // DW_LNS_set_prologue_end
                    prologueEnd = true;
                    break;
                case 11: // DW_LNS_set_epilogue_begin
                    epilogue_begin = true;
                    break;
                case 12: { // DW_LNS_set_isa
                    ULEB128 isaValue = new ULEB128(dis);
                    isa = isaValue.result;
                    break;
                }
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

    // 扩展指令解析
    private boolean parseExtendedOpcode(BufferedInputStream dis) {
        boolean ret = false;

        if (null == dis) {
            return ret;
        }

        try {
            // 读取扩展操作码的长度
            ULEB128 extendedLength = new ULEB128(dis);
            byte extended_opcode;

            extended_opcode = readByteFromFile(dis);
            switch (extended_opcode) {
                case 1: // DW_LNE_end_sequence
                    // Ends the current sequence by calling initRegisters, so the next sequence
                    // starts from reset registers.
                    initRegisters();
                    break;
                case 2: // DW_LNE_set_address
                    // A length of 5 means 1 sub-opcode byte plus a 4-byte address. Any other
                    // length reads 8 bytes.
                    if (5 == extendedLength.result) {
                        // The operand width comes from the opcode length: 4 bytes are masked to
                        // unsigned, otherwise 8 bytes are read.
                        address = (0xFFFFFFFFL & readIntFromFile(dis));
                    } else {
                        address = readLongFromFile(dis);
                    }
                    break;
                case 3: { // DW_LNE_define_file
                    FileNameEntry fne = new FileNameEntry(dis);
                    // The file is appended after the header's entries, so later set_file operands
                    // can refer to it by index.
                    fileNameTable.add(fne);
                    break;
                }
                case 4: { // DW_LNE_set_discriminator
                    ULEB128 discriminatorValue = new ULEB128(dis);
                    discriminator = discriminatorValue.result;
                    break;
                }
                default:
                    throw new Exception("存在未实现的规则:" + extended_opcode);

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
        System.out.println("\n───────────────── Debug Line Info ──────────────────");
        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
            return;
        }

        System.out.printf("版本：%d.0\n", version);
        String bit = is32Bit ? "32位" : "64位";
        System.out.println("文件格式为：" + bit);
        System.out.printf("行号信息长度： %d字节\n", unitLength);
        System.out.printf("行号信息头部长度： %d字节\n", headerLength);
        System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
        System.out.printf("最长指令长度： %d字节\n", maxInstructionLength);
        System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
        System.out.printf("lineBase： %d\n", lineBase);
        System.out.printf("lineRange： %d\n", lineRange);
        System.out.printf("opcodeBase： %d\n", opcodeBase);

        printDirTable();
        printFileNameTable();
    }

    @Override
    public void printDirTable() {
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);
        // Entries are numbered from 1 in the output, although dirTable is indexed from 0.
        for (int i = 0; i < dirTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    @Override
    public void printFileNameTable() {
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);
        for (int i = 0; i < fileNameTable.size(); i++) {
            // Only each entry's fileName is printed, again numbered from 1.
            System.out.println(" " + (i + 1) + ". " + fileNameTable.elementAt(i).fileName);
        }
    }
}
