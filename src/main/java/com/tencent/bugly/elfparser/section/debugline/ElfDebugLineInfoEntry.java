/*
 * Holds the shared state and helpers for parsing one DWARF .debug_line unit from an ELF file and
 * printing its rows. Subclasses implement parseFile and the header printers. The register fields
 * form the DWARF line state machine, and addToLineInfoTable turns their current values into
 * ElfLineInfoEntry rows. Each new row looks up its file and directory in fileNameTable and
 * dirTable, so both tables must be filled before any row is added. Each counted read lowers
 * restLength, which initRestLength sets from unitLength and headerLength.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public abstract class ElfDebugLineInfoEntry
{
	/* 与解析某一版本的DWARF表项相关的全局量 */
	protected static final int IDENTIFICATION_OF_64BIT = 0xffffffff;
	/**
	 * These masks widen a sign-extended value back to its unsigned range: (byte)0x90 is -112, and
	 * -112 & FIX_UBYTE is 144. FIX_LEB128 keeps the seven data bits of a LEB128 byte.
	 */
	protected static final long FIX_UINT = 0xffffffffL;
	protected static final long FIX_USHORT = 0xffff;
	protected static final long FIX_UBYTE = 0xff;
	protected static final long FIX_LEB128 = 0x7f;
	protected byte[] shortByteArray = new byte[2];
	protected byte[] intByteArray = new byte[4];
	protected byte[] longByteArray = new byte[8];
	/**
	 * Holds the bytes left in the current unit; every read helper subtracts its width before
	 * reading, even when the read then fails.
	 */
	protected long restLength = 0;
	final protected String PREFIX = "\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 Debug Line Info \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";

	/* section头部通用变量 */
	protected boolean is32Bit = true, is32 = true;	// is32Bit为DWARF表项的32或64位格式判断（由unit_length得出），is32为ELF文件头部的32或64判断
	protected boolean isLittleEndian = true;

	protected int unitLengthByteNumber = 0; // 解析表项这些长度的时候要根据所占字节数进行解析

	/* .debug_line表项 */
	public Vector<ElfLineInfoEntry> lineInfoTable = new Vector<ElfLineInfoEntry>();

	/* .debug_line section头部 */
	protected long unitLength = 0;
	protected short version = 2;
	protected long headerLength = 0;
	protected int minInstructionLength = 0;
	protected int maxInstructionLength = 0; // vliw版本的指令集才有，此处未作解析
	protected int defaultIsStmt = 0;
	/**
	 * Kept as a signed byte, matching DWARF's signed line_base, which is often negative, such as
	 * -5.
	 */
	protected byte lineBase = 0;
	protected int lineRange = 0;
	protected int opcodeBase = 0;
	protected byte[] standardOpcodeLengths = null;
	/**
	 * The fill methods put a "." placeholder at index 0 of both tables, so DWARF's 1-based file
	 * indexes and a directory index of 0 map straight onto Vector positions.
	 */
	protected Vector<StringBuffer> dirTable = new Vector<StringBuffer>();
	protected Vector<FileNameEntry> fileNameTable = new Vector<FileNameEntry>();
	
	/* .debug_line section头部完 */

	/* 寄存器的初始值位于DWARF手册6.2节 */
	protected long address = 0;
	/**
	 * fileIndex and line start at 1, as DWARF specifies; initRegisters restores the same values,
	 * so both places must change together.
	 */
	protected long fileIndex = 1;
	protected long line = 1;
	protected long column = 0;
	protected long opIndex = 0; // 在该应用场合中没有用到（与vliw指令集有关）
	protected boolean isStmt = false;
	protected boolean basicBlock = false;
	protected boolean endEquence = false;
	protected boolean prologueEnd = false;
	protected boolean epilogue_begin = false;
	protected long isa = 0;
	protected long discriminator = 0;

	/* 初始化所有寄存器 */
	protected void initRegisters()
	{
		address = 0;
		fileIndex = 1;
		line = 1;
		column = 0;
		opIndex = 0;
		isStmt = false;
		basicBlock = false;
		endEquence = false;
		prologueEnd = false;
		epilogue_begin = false;
		isa = 0;
		discriminator = 0;
	}

	/* 在当前的整个表项长度中，得知剩余未解析字节数 */
	protected void initRestLength()
	{
		// unitLength counts the bytes after the unit_length field. Removing the header, the 2-byte
		// version and the header_length field leaves the program length: unitLength 100,
		// headerLength 30, 32-bit gives 100 - 30 - 2 - 4 = 64.
		restLength = unitLength - headerLength;
		restLength -= 2; // for 2 bytes of version
		// The header_length width follows the DWARF format in is32Bit, not the ELF class in is32.
		if (is32Bit)
			restLength -= 4; // for 4 bytes of header_length
		else
			restLength -= 8; // for 8 bytes of header_length
	}

	/* 根据操作码判断操作类型 */
	protected OpcodeType getOpcodeType(byte opcode)
	{
		// The opcode is a signed byte, so 0x80 to 0xFF are negative, fail opcode > 0 and fall to
		// SPECIAL. With opcodeBase 13, 0 is extended, 1 to 12 are standard and 13 upward are
		// special.
		if (opcode == 0)
			return OpcodeType.EXTENDED_OPCODE;
		else if (opcode > 0 && opcode < opcodeBase)
			return OpcodeType.STANDARD_OPCODE;
		else
			return OpcodeType.SPECIAL_OPCODE;
	}

	/* 从文件读取字节和整型等方法，同时操作restLength-- */
	protected byte readByteFromFile(BufferedInputStream dis)
	{
		byte ret = 0;
		// The counter drops before the read. At end of stream read returns -1, which the cast
		// turns into 0xFF; on IOException the method returns 0 after printing.
		restLength--;
		try
		{
			ret = (byte) dis.read();
		} catch (IOException e)
		{
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}

	protected short readShortFromFile(BufferedInputStream dis)
	{
		short ret = 0;
		restLength -= 2;
		try
		{
			dis.read(shortByteArray);
			ret = Util.byteArrayToShort(shortByteArray, isLittleEndian);
		} catch (IOException e)
		{
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}

	protected int readIntFromFile(BufferedInputStream dis)
	{
		int ret = 0;
		restLength -= 4;
		try
		{
			dis.read(intByteArray);
			ret = Util.byteArrayToInt(intByteArray, isLittleEndian);
		} catch (IOException e)
		{
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}

	protected long readLongFromFile(BufferedInputStream dis)
	{
		long ret = 0;
		restLength -= 8;
		try
		{
			dis.read(longByteArray);
			ret = Util.byteArrayToLong(longByteArray, isLittleEndian);
		} catch (IOException e)
		{
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}

	/* 解析目录列表的名字 */
	protected boolean fillDirTable(BufferedInputStream dis)
	{
		boolean ret = false;
		if (dis != null)
		{

			try
			{
				dirTable.add(new StringBuffer("."));
				// The list is a run of NUL-terminated strings closed by an empty one, so a 0 byte
				// where a name would begin ends it: bytes 'a','b',0,'c',0,0 give [".", "ab", "c"].
				char c = readDirChar(dis); // read一个字节
				while (c != '\0') // 目录名字串的结尾
				{
					StringBuffer dirName = new StringBuffer();
					while (c != '\0')
					{ // 读取单个目录名字符串
						dirName.append(c);
						c = readDirChar(dis); // read一个字节
					}
					dirTable.add(dirName);
					c = readDirChar(dis); // read一个字节
				}
				ret = true;
			} catch (Exception e)
			{
				System.out.println("目录信息解析错误，请检查！");
				e.printStackTrace();
			}
		}
		return ret;

	}

	private static char readDirChar(BufferedInputStream dis) throws IOException
	{
		// Casting -1 to char would give 0xFFFF, which never matches the terminator, so end of
		// stream is turned into EOFException and fillDirTable returns false. These reads do not
		// touch restLength.
		int b = dis.read();
		if (b < 0)
			throw new EOFException();
		return (char) b;
	}

	/* 解析文件名列表的名字 */
	protected boolean fillFileNameTable(BufferedInputStream dis)
	{
		boolean ret = false;
		if (dis != null)
		{
			try
			{
				fileNameTable.add(new FileNameEntry(new StringBuffer(".")));
				char c = 0;
				do
				{
					// Parses a name and its three ULEB128 fields; the do-while parses this entry
					// before checking for the terminator.
					FileNameEntry fne = new FileNameEntry(dis);

					// The byte read to test for the end of the list is already consumed, so a
					// nonzero one is the first character of this name and is put back in front. On
					// the first pass c is 0.
					if (c != 0)
						fne.fileName.insert(0, c);

					fileNameTable.add(fne);

					c = (char) dis.read(); // read下一个字节
				} while (c != '\0');

				ret = true;
			} catch (Exception e)
			{
				System.out.println("文件名信息解析错误，请检查！");
				e.printStackTrace();
			}
		}
		return ret;
	}

	/* 将相关信息添加到行表数据结构 */
	protected void addToLineInfoTable()
	{
		long fixAddr = address + 1;
		if (lineInfoTable.isEmpty() || (fixAddr != lineInfoTable.lastElement().startAddress)) // 若相同地址（上一个地址）重复出现则舍弃
		{
			ElfLineInfoEntry lie = new ElfLineInfoEntry(fileIndex, line, fixAddr);
			lineInfoTable.add(lie);
		} else
			lineInfoTable.lastElement().endLineNumber = line; // 记录同一地址的文件结束行
	}

	/*-------------------------------------------------------------------------------------------*/
	/*************************************打印dwarf字段****************************************/
	/*-------------------------------------------------------------------------------------------*/

	/* 对不同头部信息打印 */
	public abstract void printHeader();

	
	/* 打印目录信息 */
	public abstract void printDirTable();

	/* 打印文件名信息 */
	public abstract void printFileNameTable();

	/* 打印行号信息 */
	public void printLineInfoTable()
	{
		// -1 matches no file index, so the first row always gets a path header. Later headers
		// print whenever neighbouring rows differ in file, so a file that returns after another
		// gets a second header.
		long index = -1;
		for (int i = 0; i < lineInfoTable.size(); i++)
		{
			if (lineInfoTable.elementAt(i).indexOfFileNameTable != index)
			{
				lineInfoTable.elementAt(i).printPathName();
				index = lineInfoTable.elementAt(i).indexOfFileNameTable;
			}
			lineInfoTable.elementAt(i).printLineInfo();
		}
	}

	/*-------------------------------------------------------------------------------------------*/
	/*************************************打印dwarf字段完****************************************/
	/*-------------------------------------------------------------------------------------------*/

	/*-------------------------------------------------------------------------------------------*/
	/*****************************************子类****************************************/
	/*-------------------------------------------------------------------------------------------*/

	/* 操作码种类 */
	protected enum OpcodeType
	{
		SPECIAL_OPCODE, STANDARD_OPCODE, EXTENDED_OPCODE;
	}

	/* 因为这几个opcode在程序中不易辨析 编写一个类来获取信息 */

	/* 扩展操作码 */
	protected class ExtendedOpcode
	{
		/*** Extended opcodes ***/
		/* opcode is extended, next byte is type, then parameters */
		/* ext opcode has no parameter */
		public final static byte DW_LNE_end_sequence = 1;
		/* 1 parameter: addr */
		public final static byte DW_LNE_set_address = 2;
		/* 4 parameters: char *, unsigned, unsigned, unsigned */
		public final static byte DW_LNE_define_file = 3;

		/**
		 * As bytes these vendor bounds are negative, 0x80 being -128 and 0xff being -1, so compare
		 * them as signed bytes.
		 */
		public final static byte DW_LNE_hi_user = (byte) 0xff;
		public final static byte DW_LNE_lo_user = (byte) 0x80;

		public final static byte DW_LNE_set_discriminator = 4;
	};

	/* 标准操作码 */
	protected class StandardOpcode
	{
		/*** minimal asm ***/
		/* takes no parameter */
		public final static byte DW_LNS_copy = 0x01;
		/* 1 parameter: pc increment following op size */
		public final static byte DW_LNS_advance_pc = 0x02;
		/* 1 parameter: sLEB */
		public final static byte DW_LNS_advance_line = 0x03;
		/* 1 parameter: unsigned */
		public final static byte DW_LNS_set_file = 0x04;
		/* 1 parameter: unsigned */
		public final static byte DW_LNS_set_column = 0x05;
		/* takes no parameter */
		public final static byte DW_LNS_negate_stmt = 0x06;
		/* takes no parameter */
		public final static byte DW_LNS_set_basic_block = 0x07;
		/* takes no parameter */
		public final static byte DW_LNS_const_add_pc = 0x08;
		/* 1 parameter: ubyte */
		public final static byte DW_LNS_fixed_advance_pc = 0x09;

		/*** V2 line assembler ***/
		/* takes no parameter: in:address out:basic_block */
		public final static byte DW_LNS_set_prologue_end = 0x0a;
		/* takes no parameter: in:address */
		public final static byte DW_LNS_set_epilogue_begin = 0x0b;
		/* 1 parameter: uleb128 */
		public final static byte DW_LNS_set_isa = 0x0c;
	}
	
	/* 解码后的无符号合并为一个字节（series of bytes）的数值  */
	protected class ULEB128
	{
		public long result = 0;
		public int byteNumber = 1;
	
		public ULEB128(BufferedInputStream di)
		{
			parseFile(di);
		}
	
		/* 解码uleb128自己定义的解码方式 无符号的 */
		public boolean parseFile(BufferedInputStream dis)
		{
			boolean ret = false;
			if (dis != null)
			{
				// 解码uleb128自己定义的解码方式
				long shift = 0;
				try
				{
					byte b;
					do
					{
						// Goes through readByteFromFile, so each LEB128 byte is subtracted from
						// restLength; byteNumber ends at one more than the bytes read.
						b = readByteFromFile(dis);
						byteNumber++;
						// Reads seven bits per byte, low group first, until a byte has its high
						// bit clear: E5 8E 26 gives 0x65 + (0x0E << 7) + (0x26 << 14) = 624485.
						result += ((b & 0x7FL) << shift);
						shift += 7;
					} while (((byte) (b & 0x80)) != 0); // 是0即为结束
	
					ret = true;
				} catch (Exception e)
				{
					System.out.println("ULEB128解析错误，请检查！");
					e.printStackTrace();
				}
			}
			return ret;
		}
	
	}
	
	/* 同样将解码后的 有符号合并为一个字节（series of bytes）的数值 */
	protected class SLEB128
	{
		public long result = 0;
		public int byteNumber = 1;
	
		public SLEB128(BufferedInputStream dis)
		{
			parseFile(dis);
		}
	
		/* 同样是自己定义的解码方式 有符号的 */
		public boolean parseFile(BufferedInputStream dis)
		{
			boolean ret = false;
			if (dis != null)
			{
				boolean isNegative = false;
				long shift = 0;
				try
				{
					byte b;
					do
					{
						b = readByteFromFile(dis);
						byteNumber++;
						result += ((b & 0x7FL) << shift);
						shift += 7;
						isNegative = (b & (1 << 6)) != 0;
					}
					while (((byte) (b & 0x80)) != 0);
	
					/* 根据符号进行填充 */
					if (isNegative)
					{
						// Bit 6 of the last byte is the sign, and filling ones from shift upward
						// sign-extends: the single byte 7F gives 127 - 128 = -1, and 80 7F gives
						// (0x7F << 7) - (1 << 14) = -128.
						result += (-1 << shift);
					}
	
					ret = true;
				} catch (Exception e)
				{
					System.out.println("SLEB128解析错误，请检查！");
					e.printStackTrace();
				}
			}
			return ret;
		}
	}
	

	/* .debug_line中文件名说明结构体 */
	protected class FileNameEntry
	{
		public StringBuffer fileName = new StringBuffer();
		public long indexOfDirTable = 0;
		public long lastModTime = 0;
		public long fileLength = 0;

		public FileNameEntry()
		{
		}

		public FileNameEntry(BufferedInputStream bis)
		{
			parseFile(bis);
		}

		public FileNameEntry(StringBuffer sb)
		{
			fileName = sb;
		}

		public boolean parseFile(BufferedInputStream dis)
		{
			boolean ret = false;
			try
			{
				// The NUL-terminated name goes through readByteFromFile, so its bytes count
				// against restLength, followed by the directory index, modification time and
				// length as ULEB128 values.
				char c = (char) readByteFromFile(dis); // read一个字节
				while (c != '\0')
				{
					fileName.append(c);
					c = (char) readByteFromFile(dis); // read一个字节
				}

				indexOfDirTable = (new ULEB128(dis)).result; // read一个ULEB128
				lastModTime = (new ULEB128(dis)).result; // read一个ULEB128
				fileLength = (new ULEB128(dis)).result; // read一个ULEB128

				ret = true;

			} catch (Exception e)
			{
				System.out.println("文件名信息解析错误，请检查！");
				e.printStackTrace();
			}
			return ret;
		}
	}

	/* 行表 */
	public class ElfLineInfoEntry
	{
		public String pathName = "";
		public String fileName = "";
		public long indexOfFileNameTable = 0;
		public long lineNumber = 0;
		public long endLineNumber = 0;
		public long startAddress = 0;

		public ElfLineInfoEntry(long index, long number, long address)
		{
			indexOfFileNameTable = index;
			// Vector lookups throw ArrayIndexOutOfBoundsException for an index past the end, so
			// both tables must be filled first; a directory index of 0 yields "./" plus the file
			// name.
			fileName = fileNameTable.elementAt((int) indexOfFileNameTable).fileName.toString();
			pathName = dirTable.get((int) fileNameTable.elementAt((int) indexOfFileNameTable).indexOfDirTable) + "/"
					+ fileName;
			lineNumber = number;
			startAddress = address;
		}

		public String getString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append(Long.toHexString(startAddress)).append("\t").append(fileName).append(":");
			if (0 == endLineNumber)
				sb.append(lineNumber);
			else if (endLineNumber == lineNumber)
				sb.append(lineNumber);
			else if (endLineNumber > lineNumber)
			{
				sb.append(lineNumber).append("-").append(endLineNumber);
			} else
				sb.append(endLineNumber).append("-").append(lineNumber);
			sb.append("\n");

			return sb.toString();
		}

		public void printLineInfo()
		{
			// 源文件名
			// 行号
			// 起始16进制地址
			System.out.printf("%-50s%-15d0x%08x\n", fileName, lineNumber, startAddress);
		}

		public void printPathName()
		{
			System.out.println("");
			System.out.println(pathName);
			System.out.printf("%-46s%-17s%8s\n", "File Name", "Line Number", "Start Address");
		}
	}

	/*-------------------------------------------------------------------------------------------*/
	/*****************************************子类完****************************************/
	/*-------------------------------------------------------------------------------------------*/
	
	/* Dwarf子类解析文件的方法 */
	public abstract boolean parseFile(String path, long offsetOfFile);
	
}
