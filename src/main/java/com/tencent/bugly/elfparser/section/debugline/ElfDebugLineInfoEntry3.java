/*
 * Parses one DWARF version 3 line-number program from a file, starting at a given byte offset.
 * parseFile reads the unit header in stream order, then the directory and file tables, then runs
 * the opcode loop. The opcode handlers update the line-state registers inherited from
 * ElfDebugLineInfoEntry (address, line, column, flags) and add rows through addToLineInfoTable.
 * Every failure is printed and reported as false rather than thrown. The print methods write the
 * parsed header and both tables to standard output.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ElfDebugLineInfoEntry3 extends ElfDebugLineInfoEntry
{
	/**
	 * Only units whose version field equals this value are parsed. parseFile throws on any other
	 * version, and printHeader prints an error in place of the fields.
	 */
	public static final short VERSION = 3;

	// Case labels for the opcodes, taken from the opcode tables in ElfDebugLineInfoEntry.
	private static final byte ELF_DEBUG_LINE_DW_LNE_end_sequence = ExtendedOpcode.DW_LNE_end_sequence;
	private static final byte ELF_DEBUG_LINE_DW_LNE_set_address = ExtendedOpcode.DW_LNE_set_address;
	private static final byte ELF_DEBUG_LINE_DW_LNE_define_file = ExtendedOpcode.DW_LNE_define_file;
	private static final byte ELF_DEBUG_LINE_DW_LNE_set_discriminator = ExtendedOpcode.DW_LNE_set_discriminator;
	private static final byte ELF_DEBUG_LINE_DW_LNS_copy = StandardOpcode.DW_LNS_copy;
	private static final byte ELF_DEBUG_LINE_DW_LNS_advance_pc = StandardOpcode.DW_LNS_advance_pc;
	private static final byte ELF_DEBUG_LINE_DW_LNS_advance_line = StandardOpcode.DW_LNS_advance_line;
	private static final byte ELF_DEBUG_LINE_DW_LNS_set_file = StandardOpcode.DW_LNS_set_file;
	private static final byte ELF_DEBUG_LINE_DW_LNS_set_column = StandardOpcode.DW_LNS_set_column;
	private static final byte ELF_DEBUG_LINE_DW_LNS_negate_stmt = StandardOpcode.DW_LNS_negate_stmt;
	private static final byte ELF_DEBUG_LINE_DW_LNS_set_basic_block = StandardOpcode.DW_LNS_set_basic_block;
	private static final byte ELF_DEBUG_LINE_DW_LNS_const_add_pc = StandardOpcode.DW_LNS_const_add_pc;
	private static final byte ELF_DEBUG_LINE_DW_LNS_fixed_advance_pc = StandardOpcode.DW_LNS_fixed_advance_pc;
	private static final byte ELF_DEBUG_LINE_DW_LNS_set_prologue_end = StandardOpcode.DW_LNS_set_prologue_end;
	private static final byte ELF_DEBUG_LINE_DW_LNS_set_epilogue_begin = StandardOpcode.DW_LNS_set_epilogue_begin;
	private static final byte ELF_DEBUG_LINE_DW_LNS_set_isa = StandardOpcode.DW_LNS_set_isa;

	@Override
	public boolean parseFile(String filePath,long offset)
	{
		boolean ret = false;
		if(null == filePath)
		{
			return ret;
		}
		BufferedInputStream dis = null;
		try
		{
			File file = new File(filePath);
			dis = new BufferedInputStream(new FileInputStream(file));
			// The unit begins offset bytes into the file. Every later read depends on the one
			// before it having consumed exactly its own field.
			Util.skipBufferedInputStream(dis, offset);
			
			dis.read(intByteArray);
			// Masking with FIX_UINT keeps the 4-byte length unsigned inside the long.
			unitLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
			unitLengthByteNumber = 4;
			// A 32-bit length equal to FIX_UINT marks the 64-bit format. The real length follows
			// in 8 bytes, so unitLengthByteNumber becomes 4 + 8 = 12 and header_length is also
			// read as 8 bytes.
			if(FIX_UINT == unitLength)
			{
				// 64位需要再读取8个字节
				is32Bit = false;
				dis.read(longByteArray);
				unitLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
				unitLengthByteNumber = unitLengthByteNumber + 8;
			}
			dis.read(shortByteArray);
			version = Util.byteArrayToShort(shortByteArray, isLittleEndian);
			if(VERSION != version)
			{
				throw new Exception("行号调试信息的DWARF版本错误，请检查！");
			}
			if(!is32Bit)
			{
				dis.read(longByteArray);
				headerLength = Util.byteArrayToLong(longByteArray, isLittleEndian);
			}
			else
			{
				dis.read(intByteArray);
				headerLength = Util.byteArrayToInt(intByteArray, isLittleEndian) & FIX_UINT;
			}
			minInstructionLength = dis.read()&0xFF;
			defaultIsStmt = dis.read()&0xFF;
			// lineBase is the only signed header byte. The cast keeps its sign, so 0xFB reads as
			// -5, while the other bytes are masked to 0..255.
			lineBase = (byte)dis.read();
			lineRange = dis.read()&0xFF;
			opcodeBase = dis.read()&0xFF;
			// The array holds one operand count for each standard opcode 1..opcodeBase-1, so
			// opcodeBase 13 gives 12 entries.
			standardOpcodeLengths = new byte[opcodeBase - 1];
			// After this read the stream sits at the directory table. The directory table, the
			// file table, initRestLength and parseOpcode must then run in that order, because each
			// one reads on from where the previous one stopped.
			dis.read(standardOpcodeLengths);
			
			// 读取目录列表
			if(!fillDirTable(dis))
			{
				// A directory-table failure ends parsing here, and the finally block still closes
				// the stream.
				return ret;
			}
			
			// 读取文件列表
			fillFileNameTable(dis);
			
			// 初始化剩余长度
			initRestLength();
			
			//读取操作码
			ret = parseOpcode(dis);
		}
		catch (IOException e)
		{
			// A failed read and any other exception, such as a wrong version, both leave ret false
			// and are only printed.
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
			if (null != dis)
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
	
	private boolean parseOpcode(BufferedInputStream dis)
	{
		boolean ret = false;
		if(null == dis)
		{
			return ret;
		}
		else if (0 == restLength)
		{
			ret = true;
			return ret;
		}
		else
		{
			try
			{
				// Each pass consumes one opcode byte plus its operands. The first handler that
				// returns false triggers the throw below, so the method returns false and stops at
				// that byte.
				while(restLength > 0)
				{
					byte opcodeByte = readByteFromFile(dis);
					OpcodeType type = getOpcodeType(opcodeByte);
					switch (type)
					{
						case SPECIAL_OPCODE:
							ret = parseSpecialOpcode(opcodeByte);
							break;
						case STANDARD_OPCODE:
							ret = parseStandardOpcode(opcodeByte,dis);
							break;
						case EXTENDED_OPCODE:
							ret = parseExtendedOpcode(dis);
							break;
						default:
							break;
					}
					if(ret)
					{
						continue;
					}
					else
					{
						throw new Exception("行号信息操作码解析错误:"+opcodeByte);
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("行号信息操作码解析错误，请检查！");
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	private boolean parseExtendedOpcode(BufferedInputStream dis)
	{
		boolean ret = false;
		if(null == dis)
		{
			return ret;
		}
		try
		{
			// 得到扩展操作码的字节数
			ULEB128 uleb128 = new ULEB128(dis);
			// 得到扩展操作码
			byte opcodeByte = readByteFromFile(dis);
			// The length read first is not used by the cases: each case reads its own operands,
			// and any sub-opcode other than these four fails the whole run.
			switch (opcodeByte)
			{
				// end_sequence only calls initRegisters and appends no row itself.
				case ELF_DEBUG_LINE_DW_LNE_end_sequence:
					initRegisters();
					break;
				case ELF_DEBUG_LINE_DW_LNE_set_address:
					// The inherited is32 flag picks a 4-byte operand, masked to unsigned, or an
					// 8-byte one.
					if (is32)
					{
						address = readIntFromFile(dis) & FIX_UINT;
					}
					else
					{
						address = readLongFromFile(dis);
					}
					break;
				case ELF_DEBUG_LINE_DW_LNE_define_file:
					// A defined file is appended after the entries read from the header, so it
					// takes the next index.
					FileNameEntry fileNameEntry = new FileNameEntry(dis);
					fileNameTable.add(fileNameEntry);
					break;
				case ELF_DEBUG_LINE_DW_LNE_set_discriminator:
					discriminator = new ULEB128(dis).result;
					break;
				default:
					throw new Exception("存在未实现的规则:"+opcodeByte);				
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
	
	private boolean parseSpecialOpcode(byte opcodeByte)
	{
		boolean ret = false;
		long opcode = opcodeByte & 0xFF;
		// Worked example: with opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength
		// 1, byte 0x4B is 75. That gives 75 - 13 = 62, so line grows by -5 + 62 % 14 = 1 and
		// address by 62 / 14 = 4.
		if(opcode >= (opcodeBase & 0xFF))
		{
			long reCalcOpcode = opcode - opcodeBase;
			long lineDelta = lineBase + reCalcOpcode % lineRange;
			long operationDelta = (reCalcOpcode / lineRange) * minInstructionLength;
			line += lineDelta;
			address += operationDelta;
			basicBlock = false;
			prologueEnd = false;
			epilogue_begin = false;
			addToLineInfoTable();
			ret = true;
		}	
		return ret;		
	}
	
	private boolean parseStandardOpcode(byte opcodeByte, BufferedInputStream dis)
	{
		boolean ret = false;
		long opcode = opcodeByte & 0xFF;
		// 无此标准扩展码，直接返回false
		if(opcode >= (opcodeBase & 0xFF))
		{
			return ret;
		}
		if(null == dis)
		{
			return ret;
		}
		try
		{
			long operationDelta = 0L;
			long lineDelta = 0L;
			long uData = 0L;
			short sUData = 0;
			// The switch uses the signed byte, but the range check above has already limited it to
			// values below opcodeBase.
			switch (opcodeByte)
			{
				case ELF_DEBUG_LINE_DW_LNS_copy:
					addToLineInfoTable();	
					basicBlock = false;
					prologueEnd = false;
					epilogue_begin = false;
					break;			
				case ELF_DEBUG_LINE_DW_LNS_advance_pc:
					ULEB128 uleb128 = new ULEB128(dis);
					long operand = uleb128.result;
					// The unsigned operand counts instructions, so it is scaled by
					// minInstructionLength before it moves the address.
					operationDelta = operand * minInstructionLength;
					address += operationDelta;
					break;
				case ELF_DEBUG_LINE_DW_LNS_advance_line:
					SLEB128 sleb128 = new SLEB128(dis);
					lineDelta = sleb128.result;
					line += lineDelta;
					break;				
				case ELF_DEBUG_LINE_DW_LNS_set_file:
					fileIndex = new ULEB128(dis).result;
					break;
				case ELF_DEBUG_LINE_DW_LNS_const_add_pc:
					// This gives the address step of special opcode 255 but appends no row: (255 -
					// 13) / 14 = 17 instructions when opcodeBase is 13 and lineRange is 14.
					uData = 255 - opcodeBase;
					operationDelta = (uData / lineRange) * minInstructionLength;
					address += operationDelta;
					break;
				case ELF_DEBUG_LINE_DW_LNS_fixed_advance_pc:
					// The 2-byte operand is masked to unsigned, so 0xFFFF adds 65535. It is added
					// as a raw byte count without minInstructionLength.
					sUData = readShortFromFile(dis);
					address += (sUData & 0xFFFF);
					break;
				case ELF_DEBUG_LINE_DW_LNS_set_column:
					column = new ULEB128(dis).result;
					break;	
				case ELF_DEBUG_LINE_DW_LNS_negate_stmt:
					// Each negate_stmt flips the current value, so two in a row restore it.
					isStmt = !isStmt;
					break;
				case ELF_DEBUG_LINE_DW_LNS_set_basic_block:
					basicBlock = true;
					break;
				case ELF_DEBUG_LINE_DW_LNS_set_prologue_end:
					prologueEnd = true;
					break;
				case ELF_DEBUG_LINE_DW_LNS_set_epilogue_begin:
					epilogue_begin = true;
					break;
				case ELF_DEBUG_LINE_DW_LNS_set_isa:
					isa = new ULEB128(dis).result;
					break;
				default:
					throw new Exception("存在未实现的规则:"+opcodeByte);
			}
			ret = true;
		}
		catch(Exception e)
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
		// When the version check fails, only the error line is printed, and the tables are not
		// printed.
		if(VERSION != version)
		{
			System.out.println("行号调试信息的DWARF版本错误，请检查！");
		}
		else
		{
			System.out.printf("版本：%d.0\n",version);
			String bitMode = is32Bit ? "32位" : "64位";
			System.out.println("文件格式为："+bitMode);
			System.out.printf("行号信息长度： %d字节\n", unitLength);
			System.out.printf("行号信息头部长度： %d字节\n", headerLength);
			System.out.printf("最短指令长度： %d字节\n", minInstructionLength);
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
		System.out.printf("┌─────────┐\n", opcodeBase);
		System.out.printf("│  目录列表     │\n", opcodeBase);
		System.out.printf("└─────────┘\n", opcodeBase);
		// The list is numbered from 1 for display. Entry i in dirTable appears as i+1.
		for(int i=0;i<dirTable.size();i++)
		{
			System.out.println(" "+(i+1)+". "+String.valueOf(dirTable.elementAt(i)));
		}
	}

	@Override
	public void printFileNameTable() 
	{	
		System.out.printf("┌─────────┐\n", opcodeBase);
		System.out.printf("│ 文件名列表    │\n", opcodeBase);
		System.out.printf("└─────────┘\n", opcodeBase);
		// These numbers count from 1 in table order, including entries added by define_file.
		for(int i=0;i<fileNameTable.size();i++)
		{
			System.out.println(" "+(i+1)+". "+fileNameTable.elementAt(i).fileName);
		}
	}
}
