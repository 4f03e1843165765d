/*
 * Reads a DWARF version 4 line-number program from a Mach file at a given offset and runs its
 * opcodes to record line information. parseFile opens the file and skips to dwarfOffset. It then
 * reads the unit length, version, header length and the fixed header bytes, and fills the
 * directory and file tables through inherited helpers before handing the same stream to
 * parseOpcode. parseOpcode reads one opcode at a time while restLength is positive and routes it
 * to the special, standard or extended handler; these update the inherited state-machine registers
 * and call addToLineInfoTable to record rows. printHeader and the table printers report fields
 * that only parseFile sets, so they belong after it.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Only the version 4 header layout and opcode handling live here; the byte buffers, endianness
 * flag, registers and tables it uses are inherited from MachDebugLineInfoEntry.
 */
public class MachDebugLineInfoEntry4 extends MachDebugLineInfoEntry {

    
    /**
     * 行信息表使用的DWARF版本号
     */
    public static final short VERSION = 4;
    
    /**
     * 解析Mach文件中的行信息表
     * @param machPath
     *        文件路径
     * @param dwarfOffset
     *        行信息在文件中的偏移
     * @return 是否解析成功
     */
    @Override
    public boolean parseFile(String machPath, long dwarfOffset) {
        // Stays false unless the whole header is read and parseOpcode reports success, so every
        // early return or caught exception yields false.
        boolean result = false;
        if(null == machPath) {
            return result;
        }
        BufferedInputStream dis = null;
        try {
            File macFile = new File(machPath);
            dis = new BufferedInputStream(new FileInputStream(macFile));
            // The stream is positioned at the start of the line-number unit; every later read
            // depends on this skip landing exactly on dwarfOffset.
            Util.skipBufferedInputStream(dis, dwarfOffset);
            dis.read(intByteArray);
            // Masking with FIX_UINT keeps the 4-byte length unsigned inside a long, so for example
            // 0x80000000 stays 2147483648 rather than turning negative.
            unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
            unitLengthByteNumber = 4;
            // An all-ones first word marks the 64-bit format: the real length follows in 8 bytes,
            // giving unitLengthByteNumber 4 + 8 = 12 instead of 4.
            if(FIX_UINT == unitLength) {
                is32Bit = false;
                // 64位时，会多读8个字节
                dis.read(longByteArray);
                unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                unitLengthByteNumber += 8;
            }
            dis.read(shortByteArray);
            version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
            // Any other version is thrown as a plain Exception, which the second catch below turns
            // into a false result.
            if(VERSION != version) {
                throw new Exception("行号调试信息的DWARF版本错误，请检查！");
            }
            // 读取头部长度，32位的时候headerLength为4个字节，读取intByteArray，64位的时候，读longByteArray
            if(false == is32Bit) {
                // Header length width follows the format chosen above: 8 bytes for the 64-bit
                // form, 4 unsigned bytes otherwise.
                dis.read(longByteArray);
                headerLength  = Util.byteArrayToLong(longByteArray, isLittleEndian);
            } else {
                dis.read(intByteArray);
                headerLength  = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
            }
            // Each of these header fields is a single unsigned byte; & 0xff turns read() values
            // into 0–255.
            minInstructionLength = dis.read() & 0xff;
            maxInstructionLength = dis.read() & 0xff;
            defaultIsStmt = dis.read() & 0xff;
            // lineBase is the one signed header byte, so the cast keeps its sign: a stored 0xFB
            // becomes -5.
            lineBase = (byte) dis.read();
            lineRange = dis.read() & 0xff;
            opcodeBase = dis.read() & 0xff;
            // Opcodes 1 to opcodeBase-1 are standard opcodes, so with opcodeBase 13 this reads 12
            // operand-count bytes.
            standardOpcodeLengths = new byte[opcodeBase - 1];
            dis.read(standardOpcodeLengths);
            // The directory table must parse before the file names, since both are read in order
            // from the same stream.
            if (!fillDirTable(dis)) {
                return result;
            }
            fillFileNameTable(dis);
            // 计算剩余待解析的长度
            initRestLength();
            // The stream is now at the first opcode of the program, and the result of parseFile is
            // whatever the opcode loop returns.
            result = parseOpcode(dis);
        } catch(IOException e) {
            System.out.println("文件错误，请检查！");
            e.printStackTrace();
        } catch(Exception e) {
            System.out.println("行号头部信息解析错误，请检查！");
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a failed version check or an
            // early return.
            if(null != dis) {
                try {
                    dis.close();
                } catch(IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /******************************* 内部方法 ********************************/
    
    /**
     * 解析行信息操作码
     * @return 是否解析成功
     */
    private boolean parseOpcode(BufferedInputStream dis) {
        // An empty restLength counts as success below, so false here means only a missing stream
        // or a failed opcode.
        boolean result = false;
        if(null == dis) {
            return result;
        }
        if(0 == restLength) {
            // 此情况代表解析完了
            result = true;
            return result;
        }
        byte opcode = 0;
        try {
            // The loop ends when restLength reaches zero; this method never changes it directly.
            while(restLength > 0) {
                opcode = readByteFromFile(dis);
                // getOpcodeType decides which of the three handlers reads the opcode's operands
                // from the stream.
                OpcodeType type = getOpcodeType(opcode);
                switch(type) {
                    case SPECIAL_OPCODE: {
                        result = parseSpecialOpcode(opcode);
                    }
                    break;
                    case STANDARD_OPCODE: {
                        result = parseStandardOpcode(opcode, dis);
                    }
                    break;
                    case EXTENDED_OPCODE: {
                        result = parseExtendedOpcode(dis);
                    }
                    break;
                    default:
                    break;
                }
                // A false from a handler is rethrown and caught below, so the loop stops and the
                // method returns false.
                if(false == result) {
                    throw new Exception("行号信息操作码解析错误:" + opcode);
                }
            }
        } catch(Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 解析特殊操作码
     * @param opcode
     *        操作码
     * @return 是否解析成功
     */
    private boolean parseSpecialOpcode(byte opcode) {
        boolean result = false;
        // The byte is made unsigned so that opcodes above 127 compare correctly against
        // opcodeBase.
        long opcodeValue = opcode & 0xff;
        if(opcodeValue < (opcodeBase & 0xff)) {
            // 不属于特殊操作码的范围
            return result;
        }
        // Worked example with opcodeBase 13, lineRange 14, lineBase -5 and opcode 75:
        // adjustedOpcode 62, operationAdvance 62/14 = 4, lineInc -5 + 62%14 = 1.
        long adjustedOpcode = opcodeValue - opcodeBase;
        long operationAdvance = adjustedOpcode / lineRange;
        long lineInc = lineBase + (adjustedOpcode % lineRange);
        // With minInstructionLength 1, maxInstructionLength 1 and opIndex 0, the example above
        // advances the address by 1 * ((0 + 4) / 1) = 4.
        long addressInc = minInstructionLength * ((opIndex + operationAdvance) / maxInstructionLength);
        line += lineInc;
        address += addressInc;
        opIndex += (opIndex + operationAdvance) % maxInstructionLength;
        // A special opcode both advances the registers and records a row, after which the per-row
        // flags are cleared.
        basicBlock = false;
        prologueEnd = false;
        epilogue_begin = false;
        discriminator = 0;
        // 把当前结果扔进行信息记录表中
        addToLineInfoTable();
        result = true;
        return result;
    }
    
    /**
     * 解析标准操作码
     * @param opcode
     *        操作码
     * @return 是否解析成功
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream dis) {
        boolean result = false;
        long opcodeValue = opcode & 0xff;
        // Values at or above opcodeBase are special opcodes and are rejected here, so the switch
        // below only sees standard ones.
        if(opcodeValue >= (opcodeBase & 0xff)) {
            // 不属于标准操作码的范围
            return result;
        }
        if(null == dis) {
            return result;
        }
        try {
            switch(opcode) {
                case 1: { // DW_LNS_copy
                    // 把当前结果扔进行信息记录表中
                    addToLineInfoTable();
                    basicBlock = false;
                    prologueEnd = false;
                    epilogue_begin = false;
                    discriminator = 0;
                    result = true;
                }
                break;
                case 2: { // DW_LNS_advance_pc
                    ULEB128 operationAdvance = new ULEB128(dis);
                    long addressInc = minInstructionLength * ((opIndex + operationAdvance.result) / maxInstructionLength);
                    address += addressInc;
                    opIndex += (opIndex + operationAdvance.result) % maxInstructionLength;
                    result = true;
                }
                break;
                case 3: { // DW_LNS_advance_line
                    SLEB128 lineInc = new SLEB128(dis);
                    line += lineInc.result;
                    result = true;
                }
                break;
                case 4: { // DW_LNS_set_file
                    ULEB128 fileIndex = new ULEB128(dis);
                    this.fileIndex = fileIndex.result;
                    result = true;
                }
                break;
                case 5: { // DW_LNS_set_column
                    ULEB128 column = new ULEB128(dis);
                    this.column = column.result;
                    result = true;
                }
                break;
                case 6: { // DW_LNS_negate_stmt
                    // Toggles isStmt; no operand is read.
                    isStmt = false == isStmt;
                    result = true;
                }
                break;
                case 7: { // DW_LNS_set_basic_block
                    basicBlock = true;
                    result = true;
                }
                break;
                case 8: { // DW_LNS_const_add_pc
                    // Advances as if by special opcode 255 without recording a row: with
                    // opcodeBase 13 and lineRange 14 that is (255 - 13) / 14 = 17 operations.
                    long adjustedOpcode = 255 - opcodeBase;
                    long operationAdvance = adjustedOpcode / lineRange;
                    long addressInc = minInstructionLength * ((opIndex + operationAdvance) / maxInstructionLength);
                    address += addressInc;
                    opIndex += (opIndex + operationAdvance) % maxInstructionLength;
                    result = true;
                }
                break;
                case 9: { // DW_LNS_fixed_advance_pc
                    // The operand is a fixed 2-byte unsigned value rather than LEB128, masked so
                    // 0xFFFF adds 65535 to the address.
                    long operand = readShortFromFile(dis) & 0xffff;
                    address += operand;
                    opIndex = 0;
                    result = true;
                }
                break;
                case 10: { // DW_LNS_set_prologue_end
                    prologueEnd = true;
                    result = true;
                }
                break;
                case 11: { // DW_LNS_set_epilogue_begin
                    epilogue_begin = true;
                    result = true;
                }
                break;
                case 12: { // DW_LNS_set_isa
                    ULEB128 isa = new ULEB128(dis);
                    this.isa = isa.result;
                    result = true;
                }
                break;
                // Any standard opcode above 12 ends parsing, even though standardOpcodeLengths
                // would give its operand count.
                default: {
                    throw new Exception("存在未实现的规则:" + opcode);
                }
            }
        } catch(Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 解析扩展操作码
     * @param dis
     *        数据流
     * @return 是否解析成功
     */
    private boolean parseExtendedOpcode(BufferedInputStream dis) {
        boolean result = false;
        if(null == dis) {
            return result;
        }
        try {
            // 扩展操作码的长度，读出后不再使用
            ULEB128 length = new ULEB128(dis);
            // An extended opcode is a zero byte, a ULEB128 length, then this sub-opcode byte and
            // its operands.
            byte opcode = readByteFromFile(dis);
            switch(opcode) {
                // Ends a sequence by resetting all registers through initRegisters, ready for the
                // next set_address.
                case 1: { // DW_LNE_end_sequence
                    // 重新初始化
                    initRegisters();
                    result = true;
                }
                break;
                case 2: { // DW_LNE_set_address
                    if(true == is32) {
                        address = readIntFromFile(dis) & FIX_UINT;
                    } else {
                        address = readLongFromFile(dis);
                    }
                    result = true;
                }
                break;
                case 3: { // DW_LNE_define_file
                    // A file defined inside the program is appended after the header's file names,
                    // so its index continues the table's numbering.
                    FileNameEntry fne = new FileNameEntry(dis);
                    fileNameTable.add(fne);
                    result = true;
                }
                break;
                case 4: { // DW_LNE_set_discriminator
                    ULEB128 discriminator = new ULEB128(dis);
                    this.discriminator = discriminator.result;
                    result = true;
                }
                break;
                // Unknown extended sub-opcodes fail the whole parse instead of being skipped using
                // the length read above.
                default: {
                    throw new Exception("存在未实现的规则:" + opcode);
                }
            }
        } catch(Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }
        return result;
    }
    
    /********************************** class outter method ************************************/
    @Override
    public void printHeader() {
        System.out.println("\n───────────────── Debug Line Info ──────────────────");
        // When the version check failed during parseFile, only the error line is printed and none
        // of the other header fields.
        if(VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            System.out.printf("版本：%d.0\n", version);
            String formatString = (true == is32Bit) ? "32位" : "64位";
            System.out.println("文件格式为：" + formatString);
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
    }
    
    @Override
    public void printDirTable() {
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);
        // Entries are numbered from 1 when printed.
        for(int i = 0; i < dirTable.size(); i++) {
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }
    
    @Override
    public void printFileNameTable() {
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);
        for(int i = 0; i < fileNameTable.size(); i++) {
        }
    }
}
