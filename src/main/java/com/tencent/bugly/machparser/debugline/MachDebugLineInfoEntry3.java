/*
 * Parses one DWARF version 3 line-number unit from a file at a given byte offset, then runs its
 * line-number program to build the line table. parseFile reads the header fields, switching to the
 * 64-bit layout when the unit length holds the escape value. It fills the directory and file
 * tables through the parent's fill methods, then calls initRestLength before parseOpcode.
 * parseOpcode sends each opcode byte to the special, standard or extended handler. The handlers
 * share the register fields (address, line, fileIndex, column and the flags), and rows are
 * recorded through addToLineInfoTable. printHeader prints the parsed header and the tables
 * afterwards.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Version-specific entry: parseFile accepts only units whose version field equals VERSION, and any
 * other version makes it return false.
 */
public class MachDebugLineInfoEntry3 extends com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry {
    /**
     * Compared with the version read from the stream, both in parseFile and in printHeader.
     */
    public static final short VERSION = 3;


    public MachDebugLineInfoEntry3() {
        super();
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<< 父类虚函数重写 开始 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<*/
    @Override
    public boolean parseFile(String absFilePath, long offset) {
        // Stays false for a null path, I/O errors, header errors or a directory table failure;
        // only the result of parseOpcode can make it true.
        boolean ret = false;
        BufferedInputStream dis = null;
        if(null == absFilePath) {
            return ret;
        }

        try {
            //打开文件
            File inFile = new File(absFilePath);
            dis = new BufferedInputStream(new FileInputStream(inFile));

            // Every header field is read by position, so the skip to the unit's start must come
            // before any read.
            Util.skipBufferedInputStream(dis, offset);

            /*一，读行号信息头部*/
            /*1-1，读取长度和版本*/
            // 1 取得行号调试信息的长度
            dis.read(intByteArray);
            // The FIX_UINT mask keeps the unsigned 32-bit value in a long, so a length with the
            // top bit set does not turn negative.
            unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;  //转换成无符号数的数据类型
            // Counts the bytes taken by the length field itself: 4 in the 32-bit form, or 4 + 8 =
            // 12 after the 64-bit escape below.
            unitLengthByteNumber = 4;
            // 长度为0xFFFFFFFF时表示64位格式，真正的长度在随后的8个字节中
            if (FIX_UINT == unitLength) {
                // is32Bit later decides whether header_length is read as 8 bytes or 4.
                is32Bit = false;
                dis.read(longByteArray);
                unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                unitLengthByteNumber += 8;
            }

            // 2 取得DWARF的版本号码，这里是3
            dis.read(shortByteArray);
            version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
            if (VERSION != version) {
                // Caught by the generic handler below, so parseFile returns false and the stream
                // is still closed.
                throw new Exception("行号调试信息的DWARF版本错误，请检查！");
            }

            /*1-2，读头部信息*/
            // 3 读取头部信息的长度并转换成长整型
            if (!is32Bit) {
                dis.read(longByteArray);
                headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
            } else {
                dis.read(intByteArray);
                headerLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;  //转换成无符号数的数据类型
            }

            // 4 读取最小指令长度
            minInstructionLength = (int)(dis.read() & 0XFFL);

            // 5 读取 is_smst 的默认值
            defaultIsStmt = (int)(dis.read() & 0XFFL);

            // 6 读取 line_base的值
            lineBase = (byte)dis.read();

            // 7 读取 line_range的值
            lineRange = (int)(dis.read() & 0XFFL);

            // 8 读取 opcode_base的值
            opcodeBase = (int)(dis.read() & 0XFFL);

            // 9 读取标准opcode的长度（标准操作码的数量）
            standardOpcodeLengths = new byte[opcodeBase - 1];
            // One length per standard opcode from 1 to opcodeBase - 1; for example, an opcode_base
            // of 13 gives a 12-byte array. An opcode_base of 0 makes a negative size, which the
            // generic handler catches.
            dis.read(standardOpcodeLengths);

            // 10 获取目录列表
            if (!fillDirTable(dis)) {
                // Early return of false; the finally block still closes the stream.
                return ret;
            }

            // 11 获取文件名列表
            fillFileNameTable(dis);

            /*三，读状态机指令 */
            initRestLength();
            // initRestLength has to run first, because parseOpcode loops on restLength.
            ret = parseOpcode(dis);
        } catch (IOException e1) {
            // I/O failures land here; every other exception, such as a version mismatch, goes to
            // the next handler. Both leave ret false.
            System.out.println("文件错误，请检查！");
            e1.printStackTrace();
        } catch (Exception e2) {
            System.out.println("行号头部信息解析错误，请检查！");
            e2.printStackTrace();
        } finally {
            // Runs on every exit path, including the early return after the directory table.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    System.out.println("文件关闭失败，请检查！");
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
    /*>>>>>>>>>>>>>>>>>>>>>>>>> 父类虚函数重写 结束 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/

    /*******************************************解析状态机指令(开始)*********************/
    /*<<<<<<<<<<<<<<<<<<<<<<<<< 私有函数 开始 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<*/
    /**
     * 三，状态机指令操作码的处理过程
     */
    private boolean parseOpcode(BufferedInputStream dis) {
        boolean ret = false;
        byte opcode;
        OpcodeType opcodeType;
        if (dis == null) {
            return ret;
        }

        // A unit with no program bytes counts as success, with no rows added.
        if (0L == restLength) {
            return true;
        }

        try {
            do {
                if(restLength <= 0) {
                    break;
                }

                // 1.读取操作码
                opcode = readByteFromFile(dis);

                // 2.判断操作码的类型是扩展操作码、标准操作码还是特殊操作码
                opcodeType = getOpcodeType(opcode);

                // getOpcodeType decides the category from the byte, and each handler returns false
                // for a byte outside its range.
                switch(opcodeType) {
                    case EXTENDED_OPCODE:
                        ret = parseExtendedOpcode(dis);
                        break;
                    case STANDARD_OPCODE:
                        ret = parseStandardOpcode(opcode, dis);
                        break;
                    case SPECIAL_OPCODE:
                        ret = parseSpecialOpcode(opcode);
                        break;
                    default:
                        break;
                }

                // A failing handler throws here, which ends the loop; the catch below then reports
                // the error.
                if(!ret) {
                    throw new Exception("行号信息操作码解析错误:" + opcode);
                }
            }while(true);
        } catch (Exception e) {
            System.out.println("行号信息操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 3-1 解析特殊操作码：根据操作码的内容完成一次行表的附加操作
     * 注意：在解析时会判断opcode的合法性，遇到不合法的opcode也会返回false
     */
    private boolean parseSpecialOpcode(byte specialOpcode) {
        // The byte is signed, so masking yields 0 to 255; for example, byte -1 becomes 255.
        long so = specialOpcode & 0XFFL;
        if( so < (opcodeBase & 0XFFL)) {
            return false;
        }

        // Worked example with opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1:
        // opcode 75 gives adjust 62, lineInc -5 + 62 % 14 = 1, and addressInc (62 / 14) * 1 = 4.
        long adjust = so - opcodeBase;
        long lineInc = lineBase + adjust % lineRange;
        long addressInc = (adjust / lineRange) * minInstructionLength;

        // 更新寄存器
        line += lineInc;
        // A special opcode moves address and line in one step, then appends exactly one row.
        address += addressInc;
        basicBlock = false;
        prologueEnd = false;
        epilogue_begin = false;

        // 添加到列表
        addToLineInfoTable();
        return true;
    }

    /**
     * 3-2 解析标准操作码：根据操作码的内容完成一次标准操作
     * 注意：在解析时会判断opcode的合法性，遇到不合法的opcode也会返回false
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream dis) {
        boolean ret = false;
        long so = opcode & 0XFFL;
        // Bytes at or above opcodeBase are special opcodes and are rejected here.
        if( so >= (opcodeBase & 0XFFL)) {
            return ret;
        }

        if(dis == null) {
            return ret;
        }

        long addressInc = 0;
        long lineInc = 0;
        long adjust = 0;
        try {
            // 1.获取具体的操作码
            switch (opcode) {
                // The switch works on the signed byte; standard opcodes 1 to 12 are positive, so
                // they match directly.
                case 1: // DW_LNS_copy
                    addToLineInfoTable();
                    basicBlock = false;
                    prologueEnd = false;
                    epilogue_begin = false;
                    break;
                case 2: // DW_LNS_advance_pc
                    // The unsigned LEB128 operand counts instructions and is scaled by the minimum
                    // instruction length; for example, an operand of 3 with a length of 4 adds 12.
                    addressInc = new ULEB128(dis).result * minInstructionLength;
                    address +=  addressInc;
                    break;
                case 3: // DW_LNS_advance_line
                    // The operand is signed LEB128, so the line register can move backwards.
                    lineInc = new SLEB128(dis).result;
                    line += lineInc;
                    break;
                case 4: // DW_LNS_set_file
                    fileIndex = new ULEB128(dis).result;
                    break;
                case 5: // DW_LNS_set_column
                    column = new ULEB128(dis).result;
                    break;
                case 6: // DW_LNS_negate_stmt
                    // Flips the statement flag for the following rows; the header's defaultIsStmt
                    // is stored separately.
                    isStmt = !isStmt;
                    break;
                case 7: // DW_LNS_set_basic_block
                    basicBlock = true;
                    break;
                case 8: // DW_LNS_const_add_pc
                    /* 计算特殊操作码指令为255的地址增量，即：((255 – opcode_base)/line_range) * minimum_instruction_length*/
                    adjust = 255 - opcodeBase;
                    // Worked example with opcodeBase 13, lineRange 14 and minInstructionLength 1:
                    // (255 - 13) / 14 = 17 by integer division, so address grows by 17.
                    addressInc = (adjust / lineRange) * minInstructionLength;
                    address += addressInc;
                    break;
                case 9: // DW_LNS_fixed_advance_pc
                    // The operand is a raw 2-byte unsigned value, not scaled by the minimum
                    // instruction length; the mask turns a short of -1 into 65535.
                    long increment = readShortFromFile(dis) & 0XFFFFL;
                    address += increment;
                    break;
                case 10: // DW_LNS_set_prologue_end
                    prologueEnd = true;
                    break;
                case 11: // DW_LNS_set_epilogue_begin
                    epilogue_begin = true;
                    break;
                case 12: // DW_LNS_set_isa
                    isa = new ULEB128(dis).result;
                    break;
                default:
                    // Opcodes below opcodeBase that have no case here, such as 13 when opcode_base
                    // is larger, make the handler return false.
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
     * 3-3 解析扩展操作码：根据操作码的内容完成一次扩展操作
     * 注意：在解析时会判断opcode的合法性，遇到不合法的opcode也会返回false
     */
    private boolean parseExtendedOpcode(BufferedInputStream dis) {
        boolean ret = false;
        if (dis == null) {
            return ret;
        }
        try {
            // 跳过扩展操作码的长度
            ULEB128 tmpUleb128 = new ULEB128(dis);
            // The sub-opcode byte that follows the length operand selects the extended operation.
            byte opcode = readByteFromFile(dis);
            // 1.获取具体的操作码
            switch (opcode) {
                case 1: // DW_LNE_end_sequence
                    // Ends the current sequence by resetting the registers, so the next sequence
                    // starts from initial values.
                    initRegisters();
                    break;
                case 2: // DW_LNE_set_address
                    // The operand is 4 bytes, read as unsigned, when is32 is set, and 8 bytes
                    // otherwise.
                    if(is32) {
                        address = readIntFromFile(dis) & FIX_UINT;
                    } else {
                        address = readLongFromFile(dis);
                    }
                    break;
                case 3: // DW_LNE_define_file
                    // The entry goes into the same table the header filled, so later set_file
                    // indices can refer to it.
                    FileNameEntry fne = new FileNameEntry(dis);
                    fileNameTable.add(fne);
                    break;
                case 4: // DW_LNE_set_discriminator
                    discriminator = new ULEB128(dis).result;
                    break;
                default:
                    throw new Exception("存在未实现的规则:" + opcode);
            }
            ret =  true;
        } catch (Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }
        return ret;
    }
    /*>>>>>>>>>>>>>>>>>>>>>>>>> 私有函数 结束 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    /*******************************************解析状态机指令(结束)*********************/

    /*******************************************打印部分(开始)*********************/
    /*<<<<<<<<<<<<<<<<<<<<<<<<< 化简函数 开始 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<*/
    @Override
    public void printHeader() {
        System.out.println("\n───────────────── Debug Line Info ──────────────────");
        String format = "";

        // Meaningful only after parseFile; without a matching version, only the error line is
        // printed.
        if(VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            System.out.printf("版本：%d.0\n", version);
            // Reports whether the unit length used the 64-bit escape.
            format = is32Bit ? "32位": "64位";
            System.out.println("文件格式为：" + format);

            System.out.printf("行号信息长度： %d字节\n", unitLength);
            System.out.printf("行号信息头部长度： %d字节\n", headerLength);

            System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
            System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
            System.out.printf("lineBase： %d\n", lineBase);
            System.out.printf("lineRange： %d\n", lineRange);
            System.out.printf("opcodeBase： %d\n", opcodeBase);

            // The tables are printed after the scalar header fields.
            printDirTable();
            printFileNameTable();
        }
    }

    @Override
    public void printDirTable() {
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);

        for (int i = 0; i < dirTable.size(); i++) {
            // Directories are listed starting from 1, in line with DWARF include_directories
            // indices.
            System.out.println( " " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    @Override
    public void printFileNameTable() {
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);

        for (int i = 0; i < fileNameTable.size(); i++) {
        }
    }

    /*>>>>>>>>>>>>>>>>>>>>>>>>> 化简函数 结束 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    /*******************************************打印部分(结束)*********************/
}
