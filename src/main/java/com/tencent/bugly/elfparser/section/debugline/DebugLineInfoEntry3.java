/*
 * Parses one DWARF version 3 line-number unit from a file holding a .debug_line section, starting
 * at a given byte offset, and prints its header. parseFile reads the unit header field by field,
 * fills the inherited directory and file name tables, and then hands the same stream to
 * parseOpcode. parseOpcode runs the line-number state machine: each opcode updates inherited
 * registers such as address, line, fileIndex and the block flags, and some opcodes add rows
 * through addToLineInfoTable. Errors are printed and turned into a false result rather than thrown
 * to the caller.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DebugLineInfoEntry3 extends DebugLineInfoEntry {
	/**
	 * The only version accepted; parseFile throws on any other value, and printHeader prints an
	 * error instead of the fields.
	 */
	public final static short VERSION = 3;

	@Override
	public boolean parseFile(String debugLineSectionFilePath, long offset) {
		// Stays false on a null path, a stream error, a wrong version, a failed directory table or
		// a failed opcode program.
		boolean ret = false;
		if (null == debugLineSectionFilePath) {
			return ret;
		}
		BufferedInputStream dis = null;
		try {
			File file = new File(debugLineSectionFilePath);
			dis = new BufferedInputStream(new FileInputStream(file));
			Util.skipBufferedInputStream(dis, offset);
			dis.read(intByteArray);
			// The 4-byte length is masked to unsigned, so a stored -1 becomes 0xFFFFFFFF, which is
			// the 64-bit escape value.
			unitLength = (long) Util.byteArrayToInt(intByteArray) & 0xFFFFFFFFL;
			unitLengthByteNumber = 4;
			// In 64-bit format the real length follows as 8 bytes, so the length field takes 12
			// bytes in total.
			if (0xFFFFFFFFL == unitLength) {
				is32Bit = false;
				dis.read(longByteArray);
				unitLength = Util.byteArrayToLong(longByteArray);
				unitLengthByteNumber += 8;
			}
			dis.read(shortByteArray);
			version = Util.byteArrayToShort(shortByteArray);
			// The version comes before header_length, and header_length's width depends on the
			// format found above.
			if (DebugLineInfoEntry3.VERSION != version) {
				throw new Exception("行号调试信息的DWARF版本错误，请检查！");
			}
			if (!is32Bit) {
				dis.read(longByteArray);
				headerLength = Util.byteArrayToLong(longByteArray);
			}
			else {
				dis.read(intByteArray);
				headerLength = (long) Util.byteArrayToInt(intByteArray) & 0xFFFFFFFFL;
			}
			// Unsigned bytes are masked to 0..255, but lineBase is cast to a signed byte, so 0xFB
			// becomes -5.
			minInstructionLength = dis.read() & 0xFF;
			defaultIsStmt = dis.read() & 0xFF;
			lineBase = (byte) dis.read();
			lineRange = dis.read() & 0xFF;
			opcodeBase = dis.read() & 0xFF;
			// There is one length per standard opcode 1..opcodeBase-1, so an opcodeBase of 13
			// gives 12 entries.
			standardOpcodeLengths = new byte[opcodeBase-1];
			dis.read(standardOpcodeLengths);
			// The tables must be read in this order, directories then file names, before the
			// opcode program that follows them.
			if (!fillDirTable(dis)) {
				return ret;
			}
			fillFileNameTable(dis);
			initRestLength();
			ret = parseOpcode(dis);
		} catch (IOException ex) {
			System.out.println("文件错误，请检查！");
			ex.printStackTrace();
		} catch (Exception ex1) {
			System.out.println("行号头部信息解析错误，请检查！");
			ex1.printStackTrace();
		} finally {
			if (null != dis) {
				try {
					dis.close();
				} catch (IOException ex2) {
					System.out.println("文件关闭失败，请检查！");
					ex2.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Reads and dispatches opcodes until restLength is used up; the first failed opcode throws,
	 * and the result is then false. An empty program counts as success.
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
			while (restLength > 0) {
				byte opcode = readByteFromFile(dis);
				OpcodeType opcodeType = getOpcodeType(opcode);
				switch (opcodeType) {
				case STANDARD_OPCODE:
					ret = parseStandardOpcode(opcode, dis);
					break;
				case EXTENDED_OPCODE:
					ret = parseExtendedOpcode(dis);
					break;
				case SPECIAL_OPCODE:
					ret = parseSpecialOpcode(opcode);
					break;
				}
				if (!ret) {
					throw new Exception("行号信息操作码解析错误:" + opcode);
				}
			}
		}
		catch(Exception e) {
			System.out.println("行号信息操作码解析错误，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	private boolean parseSpecialOpcode(byte specialOpcode) {
		boolean ret = false;
		// Masking stops opcodes of 128 or more from turning negative as Java bytes.
		long longOpCode = ((long)specialOpcode) & 0xFF;
		long longOpCodeBase = ((long)opcodeBase) & 0xFF;
		if (longOpCode >= longOpCodeBase) {
			// With opcodeBase 13, lineBase -5, lineRange 14 and minInstructionLength 1, opcode 75
			// gives an adjusted value of 62, so line += -5 + 6 = 1 and address += 4 * 1.
			long lineInc = lineBase + (longOpCode - opcodeBase)%lineRange;
			long addressInc = ((longOpCode - opcodeBase)/lineRange) * minInstructionLength;
			line += lineInc;
			address += addressInc;
			basicBlock = false;
			prologueEnd = false;
			epilogue_begin = false;
			addToLineInfoTable();
			ret = true;
		}
		return ret;
	}

	private boolean parseStandardOpcode(byte opcode, BufferedInputStream dis) {
		boolean ret = false;
		long longOpCode = ((long)opcode) & 0xFF;
		long longOpCodeBase = ((long)opcodeBase) & 0xFF;
		// Values at or above opcodeBase are special opcodes, not standard ones.
		if (longOpCode >= longOpCodeBase) {
			return ret;
		}
		if (null == dis) {
			return ret;
		}
		try {
			switch (opcode) {
			case 1: // DW_LNS_copy
				addToLineInfoTable();
				basicBlock = false;
				prologueEnd = false;
				epilogue_begin = false;
				break;
			case 2: // DW_LNS_advance_pc
				DebugLineInfoEntry.ULEB128 uleb128 = new DebugLineInfoEntry.ULEB128(dis);
				long stdAddressInc = uleb128.result * minInstructionLength;
				address += stdAddressInc;
				break;
			case 3: // DW_LNS_advance_line
				DebugLineInfoEntry.SLEB128 sleb128 = new DebugLineInfoEntry.SLEB128(dis);
				long stdLineInc = sleb128.result;
				line += stdLineInc;
				break;
			case 4: // DW_LNS_set_file
				fileIndex = new DebugLineInfoEntry.ULEB128(dis).result;
				break;
			case 5: // DW_LNS_set_column
				column = new DebugLineInfoEntry.ULEB128(dis).result;
				break;
			case 6: // DW_LNS_negate_stmt
				isStmt = !isStmt;
				break;
			case 7: // DW_LNS_set_basic_block
				basicBlock = true;
				break;
			case 8: // DW_LNS_const_add_pc
				// Adds the address step of special opcode 255; with opcodeBase 13, lineRange 14
				// and length 1, that is 242 / 14 = 17.
				long constAddressInc = ((255L - opcodeBase)/lineRange) * minInstructionLength;
				address += constAddressInc;
				break;
			case 9: // DW_LNS_fixed_advance_pc
				// The 2-byte operand is added unscaled, without minInstructionLength.
				long fixUnsignedShort = readShortFromFile(dis) & 0xFFFF;
				address += fixUnsignedShort;
				break;
			case 10: // DW_LNS_set_prologue_end
				prologueEnd = true;
				break;
			case 11: // DW_LNS_set_epilogue_begin
				epilogue_begin = true;
				break;
			case 12: // DW_LNS_set_isa
				isa = new DebugLineInfoEntry.ULEB128(dis).result;
				break;
			// Any standard opcode above 12 makes this method return false.
			default:
				throw new Exception("存在未实现的规则:" + opcode);
			}
			ret = true;
		}
		catch(Exception e) {
			System.out.println("行号信息扩展操作码解析错误，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	private boolean parseExtendedOpcode(BufferedInputStream dis) {
		boolean ret = false;
		if (null == dis) {
			return ret;
		}
		try {
			// Length of the extended opcode, including the opcode byte itself
			DebugLineInfoEntry.ULEB128 extOpLength = new DebugLineInfoEntry.ULEB128(dis);
			// The sub-opcode byte follows the ULEB128 length.
			byte opcode = readByteFromFile(dis);
			switch (opcode) {
			case 1: // DW_LNE_end_sequence
				// Ends a sequence by resetting the registers; no row is added here.
				initRegisters();
				break;
			case 2: // DW_LNE_set_address
				// A length of 5 means 1 opcode byte plus a 4-byte address; any other length reads
				// 8 bytes.
				if (5 == extOpLength.result) {
					// The address operand width is the extended opcode length minus the opcode
					// byte, independent of the 32-bit or 64-bit DWARF format of the unit.
					address = readIntFromFile(dis) & 0xFFFFFFFFL;
				}
				else {
					address = readLongFromFile(dis);
				}
				break;
			case 3: // DW_LNE_define_file
				DebugLineInfoEntry.FileNameEntry fne = new DebugLineInfoEntry.FileNameEntry(dis);
				// Appended after the header entries, so a later set_file can pick it by index.
				fileNameTable.add(fne);
				break;
			case 4: // DW_LNE_set_discriminator
				DebugLineInfoEntry.ULEB128 temp = new DebugLineInfoEntry.ULEB128(dis);
				// Stored only; no row is added.
				discriminator = temp.result;
				break;
			default:
				throw new Exception("存在未实现的规则:" + opcode);
			}
			ret = true;
		} catch(Exception e) {
			System.out.println("行号信息扩展操作码解析错误，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public void printHeader() {
		System.out.println("\n───────────────── Debug Line Info ──────────────────");
		if (DebugLineInfoEntry3.VERSION != version) {
			System.out.println("行号调试信息的DWARF版本错误，请检查！");
		}
		else {
			System.out.printf("版本：%d.0\n", version);
			// The format label comes from is32Bit, which parseFile clears only when it finds the
			// 64-bit escape.
			String fileFormat = is32Bit ? "32位" : "64位";
			System.out.println("文件格式为：" + fileFormat);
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
	public void printDirTable() {
		System.out.printf("┌─────────┐\n", opcodeBase);	
		System.out.printf("│  目录列表     │\n", opcodeBase);	
		System.out.printf("└─────────┘\n", opcodeBase);	
		// Numbered from 1 for display.
		for (int i=0 ; i<dirTable.size(); i++) {
			System.out.println(" " + (i+1) + ". " + dirTable.elementAt(i));
		}
	}
	
	@Override
	public void printFileNameTable() {
		System.out.printf("┌─────────┐\n", opcodeBase);	
		System.out.printf("│ 文件名列表    │\n", opcodeBase);	
		System.out.printf("└─────────┘\n", opcodeBase);
		// File names are also listed from 1, matching DWARF file indices, where 1 is the first
		// entry.
		for (int i=0 ; i<fileNameTable.size(); i++) {
			System.out.println(" " + (i+1) + ". " + fileNameTable.elementAt(i).fileName);
		}
	}
}
