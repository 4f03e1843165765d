/*
 * Parses one DWARF version 2 line-number program from a file at a given offset and replays it to
 * build a table mapping machine addresses to source lines. parseFile reads the unit header: the
 * length with its 64-bit escape, the version, the header length, the opcode parameters and the
 * standard opcode length table. It then fills the directory and file name tables through inherited
 * helpers and hands the same open stream to parseOpcode. parseOpcode reads one opcode at a time,
 * classifies it, and dispatches to the special, standard or extended handler. Each handler updates
 * the state-machine registers (address, line, file, column, flags) shared through
 * MachDebugLineInfoEntry, and rows are recorded through addToLineInfoTable. The print methods only
 * read fields that parseFile fills, so their output is meaningful only after a parse.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * @brief 行号调试信息entry（DWARF版本2），这个section中包含了 PC 和 行号的对应关系
 */
public class MachDebugLineInfoEntry2 extends MachDebugLineInfoEntry {
    /**
     * The only version accepted by parseFile and printHeader; any other version read from the
     * header is treated as an error.
     */
    public final static short VERSION = 2;  /**< 版本号 */

    /**
     * @brief 解析指定文件的行号信息
     *
     * @param fileName 文件名
     * @param offset 偏移量
     * @return boolean 解析是否成功
     *          @retval true 解析成功
     *          @retval false 解析失败     
     */
    @Override
    public boolean parseFile(String fileName, long offset) {
        boolean result = false;

        if (null != fileName) {
            BufferedInputStream dis = null;
            // Optimistic default once a file name is given; every failure path below either
            // assigns false or returns false.
            result = true;

            try {
                File file = new File(fileName);
                dis = new BufferedInputStream(new FileInputStream(file));

                // 跳过对应偏移量
                Util.skipBufferedInputStream(dis, offset);
                // 读取行号信息长度
                dis.read(intByteArray);
                unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
                // Counts the bytes of the length field itself: 4 here, and 12 once the 8-byte
                // length below is also read.
                unitLengthByteNumber = 4;
                // 长度为0xffffffff表示64位DWARF格式，后面跟8字节的实际长度
                if (FIX_UINT == unitLength) {
                    // is32Bit also decides whether headerLength below is read as 8 or 4 bytes.
                    is32Bit = false;
                    dis.read(longByteArray);
                    unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                    unitLengthByteNumber += 8;
                }

                // 读取DWARF调试版本
                dis.read(shortByteArray);
                version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
                // Any other version throws the Exception below, which the generic catch turns into
                // a false result.
                if (VERSION == version) {
                    // 读取行号信息头部长度
                    if (!is32Bit) {
                        dis.read(longByteArray);
                        headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
                    } else {
                        dis.read(intByteArray);
                        headerLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
                    }
                    // 读取最短指令长度
                    minInstructionLength = dis.read() & 0xFF;
                    // 读取is_smst默认值
                    defaultIsStmt = dis.read() & 0xFF;
                    // 读取lineBase
                    lineBase = (byte)dis.read();
                    // 读取lineRange
                    lineRange = dis.read() & 0xFF;
                    // 读取opcodeBase
                    opcodeBase = dis.read() & 0xFF;

                    // 读取standardOpcodeLengths表
                    standardOpcodeLengths = new byte[opcodeBase - 1];
                    // The table has opcodeBase - 1 entries because opcode 0 introduces extended
                    // opcodes and has no length; with opcodeBase 13 it holds 12 bytes. An
                    // opcodeBase of 0 gives a negative array size, which ends in the generic catch
                    // and false.
                    dis.read(standardOpcodeLengths);

                    // 读取目录列表
                    if (!fillDirTable(dis)) {
                        // Returning inside try still runs the finally block, so the stream is
                        // closed.
                        return false;
                    }

                    // 读取文件名列表
                    fillFileNameTable(dis);

                    // 设置剩余字节数
                    initRestLength();

                    // The header and both tables must be consumed first, so that the stream sits
                    // at the first opcode of the program when parseOpcode starts.
                    result = parseOpcode(dis);
                } else {
                    throw new Exception("行号调试信息的DWARF版本错误，请检查！");
                }
            } catch (IOException ioe) {
                // Reached by IOExceptions from opening, skipping or reading the file.
                System.out.println("文件错误，请检查！");
                ioe.printStackTrace();
                result = false;
            } catch (Exception e) {
                System.out.println("行号头部信息解析错误，请检查！");
                e.printStackTrace();
                result = false;
            } finally {
                // dis stays null if opening the file failed, so only a stream that was actually
                // opened is closed.
                if (null != dis) {
                    try {
                        dis.close();
                    } catch (IOException ioe) {
                        System.out.println("文件关闭失败，请检查！");
                        ioe.printStackTrace();
                    }
                }
            }

            // Returned both after success and after a caught exception.
            return result;
        }

        // Reached only for a null fileName, giving false.
        return result;
    }

    /**
     * @brief 解析opcode
     *
     * @param dis 源文件的流
     * @return boolean 解析是否成功
     *          @retval true 解析成功
     *          @retval false 解析失败     
     */
    private boolean parseOpcode(BufferedInputStream dis) {
        boolean result = false;

        if (null != dis) {
            // An empty program succeeds without reading any byte.
            if (0 == restLength) {
                return true;
            }

            try {
                do {
                    // The loop exits only when restLength is zero or below, or when a handler
                    // fails.
                    if (restLength <= 0) {
                        break;
                    }

                    byte opcode = readByteFromFile(dis);
                    // The opcode type chosen here decides which handler consumes the opcode's
                    // operands.
                    OpcodeType opcodeType = getOpcodeType(opcode);
                    switch(opcodeType) {
                        // 扩展操作码来自于标准操作码，但在后面多一个字节，用于子分类
                        case EXTENDED_OPCODE:
                            result = parseExtendedOpcode(dis);
                            break;
                        // 标准操作码
                        case STANDARD_OPCODE:
                            result = parseStandardOpcode(opcode, dis);
                            break;
                        // 特殊操作码
                        case SPECIAL_OPCODE:
                            result = parseSpecialOpcode(opcode);
                            break;
                        // An unlisted type leaves result from the previous opcode; on the first
                        // opcode that result is false, which raises the exception below.
                        default:
                            break;
                    }

                    if (!result) {
                        // Caught just below, so one bad opcode stops the whole program and
                        // parseOpcode returns false.
                        throw new Exception("行号信息操作码解析错误:" + opcode);
                    }
                } while(true);
            } catch(Exception e) {
                System.out.println("行号信息操作码解析错误，请检查！");
                e.printStackTrace();
            }
        }

        // After a normal loop exit, this is the outcome of the last handled opcode.
        return result;
    }

    /**
     * @brief 解析special opcode
     *
     * @param specialOpcode special opcode
     * @return boolean 解析是否成功
     *          @retval true 解析成功
     *          @retval false 解析失败     
     */
    private boolean parseSpecialOpcode(byte specialOpcode) {
        boolean result = false;

        // Masking keeps the value in 0..255, because Java bytes above 127 are negative.
        long _specialOpcode = specialOpcode & 0xFFL;
        long _opcodeBase = opcodeBase & 0xFFL;
        if (_specialOpcode >= _opcodeBase) {
            // Example: with opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1,
            // opcode 75 gives adjusted 62, lineInc -5 + 62 % 14 = 1 and addressInc 62 / 14 = 4, so
            // line rises by 1 and address by 4.
            long adjustedOpcode = _specialOpcode - opcodeBase;
            // 更新line寄存器
            long lineInc = lineBase + (adjustedOpcode % lineRange);
            // 更新address寄存器
            long addressInc = (adjustedOpcode / lineRange) * minInstructionLength;

            line += lineInc;
            address += addressInc;

            basicBlock = false;

            // Each special opcode appends exactly one row, built from the updated registers.
            addToLineInfoTable();
            result = true;
        }

        return result;
    }

    /**
     * @brief 解析standard opcode
     *
     * @param opcode 操作码
     * @param dis 源文件的流
     * @return boolean 解析是否成功
     *          @retval true 解析成功
     *          @retval false 解析失败     
     */
    private boolean parseStandardOpcode(byte opcode, BufferedInputStream dis) {
        boolean result = false;

        long _opcode = opcode & 0xFFL;
        long _opcodeBase = opcodeBase & 0xFFL;
        // Opcodes at or above opcodeBase are special opcodes and are rejected here.
        if (_opcode >= _opcodeBase) {
            return result;
        }

        if (null == dis) {
            return result;
        }

        try {
            // Only values 1 to 12 are handled; any other opcode below opcodeBase throws and makes
            // this method return false.
            switch (opcode) {
                case 1: { // copy
                    addToLineInfoTable();
                    basicBlock = false;
                    break;
                }
                case 2: { // advance_pc
                    ULEB128 uleb128 = new ULEB128(dis);
                    // The operand is scaled: a ULEB value of 3 with a minimum instruction length
                    // of 4 advances the address by 12.
                    long addressInc = uleb128.result * minInstructionLength;
                    address += addressInc;
                    break;
                }
                case 3: { // advance_line
                    // The operand is signed, so the line can move backward.
                    SLEB128 sleb128 = new SLEB128(dis);
                    long lineInc = sleb128.result;
                    line += lineInc;
                    break;
                }
                case 4: { // set_file
                    ULEB128 uleb128 = new ULEB128(dis);
                    fileIndex = uleb128.result;
                    break;
                }
                case 5: { // set_column
                    ULEB128 uleb128 = new ULEB128(dis);
                    column = uleb128.result;
                    break;
                }
                case 6: { // negate_stmt
                    isStmt = !isStmt;
                    break;
                }
                case 7: { // set_basic_block
                    basicBlock = true;
                    break;
                }
                case 8: { // const_add_pc
                    // Adds the address step of special opcode 255 without adding a row: with
                    // opcodeBase 13 and lineRange 14, 242 / 14 = 17 units of minInstructionLength.
                    long adjustedOpcode = 255 - opcodeBase;
                    long addressInc = (adjustedOpcode / lineRange) * minInstructionLength;
                    address += addressInc;
                    break;
                }
                case 9: { // fixed_advance_pc
                    // The unsigned 2-byte operand is masked to 0..65535 and, unlike advance_pc,
                    // added without scaling.
                    long addressInc = readShortFromFile(dis) & 0xFFFFL;
                    address += addressInc;
                    break;
                }
                case 10: { // prologue_end
                    prologueEnd = true;
                    break;
                }
                case 11: { // epilogue_begin
                    epilogue_begin = true;
                    break;               
                }
                case 12: { // set_isa
                    ULEB128 uleb128 = new ULEB128(dis);
                    isa = uleb128.result;
                    break;
                }
                default:
                    // Caught below, so result stays false.
                    throw new Exception("存在未实现的规则:" + opcode);
            }
            result = true;
        } catch(Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @brief 解析extended opcode
     *
     * @param dis 源文件的流
     * @return boolean 解析是否成功
     *          @retval true 解析成功
     *          @retval false 解析失败     
     */
    private boolean parseExtendedOpcode(BufferedInputStream dis) {
        boolean result = false;

        if (null == dis) {
            return result;
        }

        try {
            // 跳过扩展操作码的长度
            new ULEB128(dis);

            byte opcode = readByteFromFile(dis);

            switch (opcode) {
                case 1: { // end_sequence
                    // Resets the registers so that the next sequence starts from default values.
                    initRegisters();
                    break;
                }
                case 2: { // set_address
                    // The operand width follows is32: 4 bytes when it is set, otherwise 8.
                    if (is32) {
                        address = readIntFromFile(dis) & FIX_UINT;
                    } else {
                        address = readLongFromFile(dis);
                    }
                    break;
                }
                case 3: { // define_file
                    FileNameEntry fileNameEntry = new FileNameEntry(dis);
                    // The new entry extends the table, so later set_file indices can refer to it.
                    fileNameTable.add(fileNameEntry);
                    break;
                }
                case 4: { // set_discriminator
                    ULEB128 discriminatorULEB128 = new ULEB128(dis);
                    discriminator = discriminatorULEB128.result;
                    break;
                }
                default:
                    throw new Exception("存在未实现的规则:" + opcode);
            }
            result = true;
        } catch(Exception e) {
            System.out.println("行号信息扩展操作码解析错误，请检查！");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @brief 打印行号信息中的头部信息
     *
     */
    @Override
    public void printHeader() {
        System.out.println("\n───────────────── Debug Line Info ──────────────────");
        // Only an error line is printed when the stored version is not 2, for example after a
        // rejected header.
        if (VERSION != version) {
            System.out.println("行号调试信息的DWARF版本错误，请检查！");
        } else {
            // Prints, for example, "版本：2.0".
            System.out.printf("版本：%d.0\n", version);
            String bits = is32Bit ? "32位" : "64位";
            System.out.println("文件格式为：" + bits);
            System.out.printf("行号信息长度： %d字节\n", unitLength);
            System.out.printf("行号信息头部长度： %d字节\n", headerLength);
            System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
            System.out.printf("is_smst的默认值： %d\n", defaultIsStmt);
            System.out.printf("lineBase： %d\n", lineBase);
            System.out.printf("lineRange： %d\n", lineRange);
            System.out.printf("opcodeBase： %d\n", opcodeBase);
        }
    }

    /**
     * @brief 打印行号信息中的目录列表
     *
     */
    @Override
    public void printDirTable() {
        // opcodeBase has no matching format specifier, so printf ignores it and only the box text
        // is printed.
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│  目录列表     │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);

        for (int i = 0; i < dirTable.size(); i++) {
            // Entries are numbered from 1, matching how DWARF 2 file entries refer to include
            // directories.
            System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
        }
    }

    /**
     * @brief 打印行号信息中的文件信息列表
     *
     */
    @Override
    public void printFileNameTable() {
        // Same boxed heading as printDirTable; the extra opcodeBase argument is ignored by printf
        // here too.
        System.out.printf("┌─────────┐\n", opcodeBase);
        System.out.printf("│ 文件名列表    │\n", opcodeBase);
        System.out.printf("└─────────┘\n", opcodeBase);

        for (int i = 0; i < fileNameTable.size(); i++) {
        }
    }
}
