/*
 * Decodes a DWARF version 4 line-number program from an ELF file and replays it as a state
 * machine, filling a line table. parseFile reads the unit header (length, version, header length,
 * instruction and opcode parameters, directory and file tables), then parseOpcode reads one opcode
 * at a time and sends it to the special, standard or extended handler. The handlers share the
 * inherited registers (address, line, opIndex, file, column, flags), and each emitted row is taken
 * from them by addToLineInfoTable. The print methods report the header and tables after a parse.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 行号调试信息类
 */
public class ElfDebugLineInfoEntry4 extends ElfDebugLineInfoEntry
{
	public static final short VERSION = 0x0004;

	/**
	 * 按照文件路径解析行号调试信息
	 * @param fileName elf文件路径
	 * @param offset 行号调试信息偏移
	 * @return 是否解析成功
	 */
	@Override
	public boolean parseFile(String fileName, long offset)
	{
		boolean ret = false;
		if (fileName == null)
		{
			return ret;
		}

		BufferedInputStream dis = null;

		try
		{
			// 文件输入流
			File file = new File(fileName);
			dis = new BufferedInputStream(new FileInputStream(file));
			// 跳过offset个字节
			Util.skipBufferedInputStream(dis, offset);

			// 读取4个字节
			dis.read(intByteArray);
			// The 4-byte length is masked to an unsigned value; equality with FIX_UINT marks the
			// 64-bit escape, after which an 8-byte length follows, so unitLengthByteNumber ends at
			// 4 + 8 = 12.
			unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
			unitLengthByteNumber = 4;
			if (FIX_UINT == unitLength)
			{
				is32Bit = false;
				dis.read(longByteArray);
				unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
				unitLengthByteNumber += 8;
			}

			// 读取2个字节
			dis.read(shortByteArray);
			version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
			// Only version 4 is accepted; any other version throws, the generic catch prints it
			// and parseFile returns false.
			if (VERSION != version)
			{
				throw new Exception("行号调试信息的DWARF版本错误，请检查！");
			}

			// 读取headerLength
			if (!is32Bit)
			{
				dis.read(longByteArray);
				headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
			}
			else
			{
				dis.read(intByteArray);
				headerLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
			}

			minInstructionLength = dis.read() & 0xFF;
			maxInstructionLength = dis.read() & 0xFF;
			defaultIsStmt = dis.read() & 0xFF;
			// lineBase is kept signed through the byte cast because it is usually negative, while
			// the other single-byte fields are masked to 0 to 255.
			lineBase = (byte) dis.read();
			lineRange = dis.read() & 0xFF;
			opcodeBase = dis.read() & 0xFF;
			// Standard opcodes run from 1 to opcodeBase - 1, so there are opcodeBase - 1 length
			// entries; an opcodeBase of 0 gives a negative size, and the exception is caught below
			// as a header error.
			standardOpcodeLengths = new byte[opcodeBase - 1];
			dis.read(standardOpcodeLengths);
			if (!fillDirTable(dis))
			{
				return ret;
			}
			fillFileNameTable(dis);
			// The opcode loop depends on restLength, so restLength must be set after both tables
			// have been consumed.
			initRestLength();
			ret = parseOpcode(dis);
		}
		catch (IOException e)
		{
			System.out.println("文件错误，请检查！");
			e.printStackTrace();
		}
		catch (Exception e)
		{
			System.out.println("行号头部信息解析错误，请检查！");
			e.printStackTrace();
		}
		finally
		{
			if (dis != null)
			{
				try
				{
					dis.close();
				}
				catch (IOException e)
				{
					System.out.println("文件关闭失败，请检查！");
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * 解析操作码
	 * @param dis 文件输入流
	 * @return 是否成功
	 */
	private boolean parseOpcode(BufferedInputStream dis)
	{
		boolean ret = false;
		if (dis == null)
		{
			return ret;
		}
		// An empty program is a success with no rows.
		if (0 == restLength)
		{
			ret = true;
			return ret;
		}

		try
		{
			while (restLength > 0)
			{
				// 读取1个字节的操作码
				byte opcode = readByteFromFile(dis);

				OpcodeType type = getOpcodeType(opcode);
				switch (type)
				{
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

				// A false result from any handler stops the loop and makes the whole parse fail.
				if (!ret)
				{
					throw new Exception("行号信息操作码解析错误:" + opcode);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("行号信息操作码解析错误，请检查！");
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 解析特殊操作码
	 * @param specialOpcode 特殊操作码
	 * @return 是否成功
	 */
	private boolean parseSpecialOpcode(byte specialOpcode)
	{
		boolean ret = false;

		// The byte is widened without sign so that opcodes 128 to 255 compare correctly against
		// opcodeBase.
		long so = specialOpcode & 0xFF;
		if (so < (opcodeBase & 0xFF))
		{
			return ret;
		}

		// adjusted opcode = opcode - opcodeBase
		long adjust = so - opcodeBase;

		// operation advance = adjusted opcode / lineRange
		long operationAdvance = adjust / lineRange;

		// line increment = lineBase + adjusted opcode % lineRange
		long lineInc = lineBase + (adjust % lineRange);

		// address increment = minInstructionLength *((op_index + operation advance) / maxOpsPerInstruction)
		long addressInc = minInstructionLength *((opIndex + operationAdvance) / maxInstructionLength);
		line += lineInc;
		address += addressInc;
		opIndex += (opIndex + operationAdvance) % maxInstructionLength;
		// After a special opcode appends its row, the per-row flags and the discriminator go back
		// to their defaults, and a row is appended for every special opcode.
		basicBlock = false;
		prologueEnd = false;
		epilogue_begin = false;
		discriminator = 0;

		// 将该行信息添加到行号信息表
		addToLineInfoTable();

		ret = true;
		return ret;
	}

	/**
	 * 解析标准操作码
	 * @param opcode 操作码
	 * @param dis 文件输入流
	 * @return 是否成功
	 */
	private boolean parseStandardOpcode(byte opcode, BufferedInputStream dis)
	{
		boolean ret = false;
		long so = opcode & 0xFF;
		// Values at or above opcodeBase are special opcodes and are not handled here.
		if (so >= (opcodeBase & 0xFF))
		{
			return ret;
		}
		if (dis == null)
		{
			return ret;
		}

		try
		{
			long adjust;
			long operationAdvance;
			long addressInc;
			long lineInc;
			switch (opcode)
			{
				// DW_LNS_copy
				case 0x01:
					// DW_LNS_copy appends a row from the current registers and then clears the
					// per-row flags, in the same way as a special opcode but without advancing.
					addToLineInfoTable();
					basicBlock = false;
					prologueEnd = false;
					epilogue_begin = false;
					discriminator = 0;
					break;

				// DW_LNS_advance_pc
				case 0x02:
					// read ULEB128
					operationAdvance = new ULEB128(dis).result;

					// address increment = minInstructionLength *((op_index + operation advance) / maxOpsPerInstruction)
					addressInc = minInstructionLength *((opIndex + operationAdvance) / maxInstructionLength);
					address = address + addressInc;
					opIndex = opIndex + (opIndex + operationAdvance) % maxInstructionLength;
					break;

				// DW_LNS_advance_line
				case 0x03:
					// read SLEB128
					lineInc = new SLEB128(dis).result;
					line = line + lineInc;
					break;

				// DW_LNS_set_file
				case 0x04:
					// read ULEB128
					fileIndex = new ULEB128(dis).result;
					break;

				// DW_LNS_set_column
				case 0x05:
					// read ULEB128
					column = new ULEB128(dis).result;
					break;

				// DW_LNS_negate_stmt
				case 0x06:
					isStmt = !isStmt;
					break;

				// DW_LNS_set_basic_block
				case 0x07:
					basicBlock = true;
					break;

				// DW_LNS_const_add_pc
				case 0x08:
					// The address advance equals that of special opcode 255 without a row; with
					// opcodeBase 13 and lineRange 14 the advance is 242 / 14 = 17 operations.
					adjust = 255 - opcodeBase;

					// operation advance = adjusted opcode / lineRange
					operationAdvance = adjust / lineRange;

					// address increment = minInstructionLength *((op_index + operation advance) / maxOpsPerInstruction)
					addressInc = minInstructionLength *((opIndex + operationAdvance) / maxInstructionLength);
					address += addressInc;
					opIndex += (opIndex + operationAdvance) % maxInstructionLength;
					break;

				// DW_LNS_fixed_advance_pc
				case 0x09:
					// The 2-byte operand is read as unsigned, added to the address without scaling
					// by minInstructionLength, and resets opIndex.
					address = address + (readShortFromFile(dis) & 0xFFFF);
					opIndex = 0;
					break;

				// DW_LNS_set_prologue_end
				case 0x0A:
					prologueEnd = true;
					break;

				// DW_LNS_set_epilogue_begin
				case 0x0B:
					epilogue_begin = true;
					break;

				// DW_LNS_set_isa
				case 0x0C:
					// read ULEB128
					isa = new ULEB128(dis).result;
					break;

				// Standard opcodes above 12 throw here even when standardOpcodeLengths gives their
				// operand count, so such a program fails to parse.
				default:
					throw new Exception("存在未实现的规则:" + opcode);
			}
			ret = true;
		}
		catch (Exception e)
		{
			System.out.println("行号信息扩展操作码解析错误，请检查！");
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 解析扩展操作码
	 * @param dis 文件输入流
	 * @return 是否成功
	 */
	private boolean parseExtendedOpcode(BufferedInputStream dis)
	{
		boolean ret = false;
		if (dis == null)
		{
			return ret;
		}

		try
		{
			// 跳过扩展操作码的长度(ULEB128)
			new ULEB128(dis);
			byte opcode = readByteFromFile(dis);
			switch (opcode)
			{
				// DW_LNE_end_sequence
				case 0x01:
					// End of sequence resets the registers through initRegisters for the next
					// sequence and appends no row here.
					initRegisters();
					break;

				// DW_LNE_set_address
				case 0x02:
					// The operand width comes from is32; a 4-byte operand is masked to an unsigned
					// address.
					if (is32)
					{
						address = readIntFromFile(dis) & FIX_UINT;
					}
					else
					{
						address = readLongFromFile(dis);
					}
					break;

				// DW_LNE_define_file
				case 0x03:
					// 将文件名称对象添加到列表中
					FileNameEntry fne = new FileNameEntry(dis);
					fileNameTable.add(fne);
					break;

				// DW_LNE_set_discriminator
				case 0x04:
					// read ULEB128
					discriminator = new ULEB128(dis).result;
					break;

				default:
					throw new Exception("存在未实现的规则:" + (opcode));
			}
			ret = true;
		}
		catch (Exception e)
		{
			System.out.println("行号信息扩展操作码解析错误，请检查！");
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public void printHeader()
	{
		System.out.println("\n───────────────── Debug Line Info ──────────────────");
		// The header values are printed only when the parsed version is 4.
		if (VERSION != version)
		{
			System.out.println("行号调试信息的DWARF版本错误，请检查！");
		}
		else
		{
			System.out.printf("版本：%d.0\n", version);

			String fileFormat = is32Bit ? "32位" : "64位";
			System.out.println("文件格式为：" + fileFormat);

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
	public void printDirTable()
	{
		System.out.printf("┌──────────┐\n", opcodeBase);
		System.out.printf("│  目录列表     │\n", opcodeBase);
		System.out.printf("└──────────┘\n", opcodeBase);

		// Entries are numbered from 1 in the printout, matching DWARF's 1-based directory
		// indexing, while the list itself is indexed from 0.
		for (int i = 0; i < dirTable.size(); i++)
		{
			System.out.println(" " + (i + 1) + ". " + dirTable.elementAt(i));
		}
	}

	@Override
	public void printFileNameTable()
	{
		System.out.printf("┌──────────┐\n", opcodeBase);
		System.out.printf("│ 文件名列表    │\n", opcodeBase);
		System.out.printf("└──────────┘\n", opcodeBase);

		// Files are numbered from 1 in the same way, and the list includes any files added by
		// DW_LNE_define_file.
		for (int i = 0; i < fileNameTable.size(); i++)
		{
			System.out.println(" " + (i + 1) + ". " + fileNameTable.elementAt(i).fileName);
		}
	}

}
