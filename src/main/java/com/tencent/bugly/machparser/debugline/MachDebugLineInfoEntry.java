/*
 * Parses a DWARF debug-line program from a Mach file into a table of address-to-line rows. It
 * holds the unit header fields, the directory and file-name tables, the line-state registers and
 * the growing lineInfoTable, while subclasses supply parseFile and the print methods. The read
 * helpers, and the LEB128 decoders built on readByteFromFile, subtract the bytes they consume from
 * restLength so a caller can tell how much of the unit is left. addToLineInfoTable looks up names
 * in fileNameTable by the fileIndex register, so the file-name table must be filled before any row
 * is added.
 */
package com.tencent.bugly.machparser.debugline;

import com.tencent.bugly.machparser.Util;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public abstract class MachDebugLineInfoEntry {
	/**
	 * Heading text that starts with a newline and frames the title with horizontal rule
	 * characters.
	 */
	protected final String PREFIX = "\n"
			+ "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 "
			+ "Debug Line Info"
			+ " \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";

	/**
	 * Scratch buffers reused by every call of the matching read helper, so one buffer's contents
	 * are overwritten by the next read of the same width.
	 */
	protected byte[] shortByteArray = new byte[2];
	protected byte[] intByteArray = new byte[4];
	protected byte[] longByteArray = new byte[8];
	
	/**
	 * Bytes of the current unit not yet consumed after the header; set by initRestLength and
	 * reduced by each read helper.
	 */
	protected long restLength = 0L;
	protected boolean is32Bit = true;
	protected boolean is32 = true;
	protected boolean isLittleEndian = true;
	protected int unitLengthByteNumber = 0;
	
	/**
	 * As an int this constant equals -1; in DWARF an initial length of 0xffffffff marks the 64-bit
	 * format.
	 */
	protected final static int IDENTIFICATION_OF_64BIT = 0xFFFFFFFF;
	
	/**
	 * Keeps the low 7 payload bits of each LEB128 byte.
	 */
	protected final static long FIX_LEB128 = 0x7F;
	
	/**
	 * These masks widen signed Java values to their unsigned meaning, e.g. (byte)0xF0 & FIX_UBYTE
	 * gives 240 rather than -16.
	 */
	protected final static long FIX_UBYTE = 0xFF;
	protected final static long FIX_USHORT = 0xFFFF;
	protected final static long FIX_UINT = 0xFFFFFFFFL;

    public Vector<MachLineInfoEntry> lineInfoTable = new Vector<MachLineInfoEntry>();
	
	protected enum OpcodeType {
		SPECIAL_OPCODE, STANDARD_OPCODE, EXTENDED_OPCODE
	}
	
	/* 通用部分 */
	protected long unitLength = 0L;
	public short version = 2;
	
	/* 表头部分 */
	protected long headerLength = 0L;
	protected int minInstructionLength = 0;	// ubyte
	protected int maxInstructionLength = 0;	// ubyte
	protected int defaultIsStmt = 0;	// bool
	protected byte lineBase = 0;	// byte
	protected int lineRange = 0;	// ubyte
	protected int opcodeBase = 0;	// ubyte
	/**
	 * One length per standard opcode, as listed in the header.
	 */
	protected byte[] standardOpcodeLengths = null;	// ubyte
	protected Vector<String> dirTable = new Vector<String>();
	protected Vector<FileNameEntry> fileNameTable = new Vector<FileNameEntry>();
	
	/* 状态寄存器部分 */
	protected long address = 0L;
	protected long fileIndex = 1L;
	protected long line = 1L;
	protected long column = 0L;
	protected long opIndex = 0L;
	protected boolean isStmt = false;
	protected boolean basicBlock = false;
	protected boolean endEquence = false;
	protected boolean prologueEnd = false;
	protected boolean epilogue_begin = false;
	protected long isa = 0L;
	protected long discriminator = 0L;
	
	public abstract void printDirTable();
	public abstract void printFileNameTable();
	public abstract void printHeader();
	
	/**
	 * Restores the line-state registers before a new sequence; fileIndex and line start at 1, the
	 * rest at zero or false.
	 */
	protected void initRegisters() {
		address = 0L;
		fileIndex = 1L;
		line = 1L;
		column = 0L;
		opIndex = 0L;
		isStmt = false;
		basicBlock = false;
		endEquence = false;
		prologueEnd = false;
		epilogue_begin = false;
		isa = 0L;
		discriminator = 0L;
	}
	
	/**
	 * Reduces unitLength by the header, the 2-byte version and the 4- or 8-byte field chosen by
	 * is32Bit. Example: unitLength 100, headerLength 30, 32-bit gives 100 - 30 - 2 - 4 = 64.
	 */
	protected void initRestLength() {
		restLength = unitLength - headerLength;
		restLength -= 2L;	//version
		//addressPointer
		if (is32Bit) {
			restLength -= 4L;
		} else {
			restLength -= 8L;
		}
	}
	
	/**
	 * Opcode 0 is extended and 1..opcodeBase-1 are standard. Everything else is special, including
	 * bytes of 0x80 and above, which are negative as Java bytes. Example with opcodeBase 13: 5 is
	 * standard, 13 is special, 0xF0 (-16) is special.
	 */
	protected OpcodeType getOpcodeType(byte opcode) {
		OpcodeType opcodeType = OpcodeType.SPECIAL_OPCODE;
		
		if (opcode == 0) {
			opcodeType = OpcodeType.EXTENDED_OPCODE;
		} else if (0 < opcode && opcode < opcodeBase) {
			opcodeType = OpcodeType.STANDARD_OPCODE;
		} else {
			opcodeType = OpcodeType.SPECIAL_OPCODE;
		}
		
		return opcodeType;
	}
	
	/**
	 * restLength is reduced before the read, so a failed read is still counted. On IOException the
	 * result is 0, and at end of stream read() gives -1, which casts to byte -1.
	 */
	protected byte readByteFromFile(BufferedInputStream dis) {
		byte ret = 0;
		restLength -= 1L;
		try {
			ret = (byte) dis.read();
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Decodes with Util in the byte order set by isLittleEndian; on IOException the result is 0.
	 */
	protected short readShortFromFile(BufferedInputStream dis) {
		short ret = 0;
		restLength -= 2L;
		try {
			dis.read(shortByteArray);
			ret = Util.byteArrayToShort(shortByteArray, isLittleEndian);
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	protected int readIntFromFile(BufferedInputStream dis) {
		int ret = 0;
		restLength -= 4L;
		try {
			dis.read(intByteArray);
			ret = Util.byteArrayToInt(intByteArray, isLittleEndian);
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	protected long readLongFromFile(BufferedInputStream dis) {
		long ret = 0L;
		restLength -= 8L;
		try {
			dis.read(longByteArray);
			ret = Util.byteArrayToLong(longByteArray, isLittleEndian);
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Index 0 is always ".", followed by NUL-terminated names until an empty name, a lone NUL.
	 * Example: bytes "a\0b\0\0" give [".", "a", "b"]. Bytes are read straight from the stream, so
	 * restLength is unchanged. End of stream reads as (char)-1 and raises EOFException, which
	 * makes the result false.
	 */
	protected boolean fillDirTable(BufferedInputStream dis) {
		boolean ret = false;
		if (dis != null) {
			try {
				dirTable.add(".");
				//路径名
				char schar = (char) dis.read();
				while(schar != '\0') {
					StringBuffer str = new StringBuffer();
					while (schar != '\0') {
						if (schar == (char) -1)
							throw new EOFException();
						str.append(schar);
						schar = (char) dis.read();
					}
					dirTable.add(str.toString());
					schar = (char) dis.read();
				}
				ret = true;
			} catch (Exception e) {
				System.out.println("目录信息解析错误，请检查！");
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Index 0 is a "." placeholder. After each entry one byte is read ahead: NUL ends the table,
	 * otherwise that byte was the first character of the next name and is put back in front with
	 * insert. Example: after "x.c" the read-ahead takes 'y', the next entry parses ".c", and
	 * insert makes "y.c".
	 */
	protected boolean fillFileNameTable(BufferedInputStream dis) {
		boolean ret = false;
		if (dis != null) {
			try {
				fileNameTable.add(new FileNameEntry());
				
				StringBuffer str = new StringBuffer();
				char schar = '\0';
				FileNameEntry fne;
				do {
					fne = new FileNameEntry(dis);
					if (schar != '\0') {
						fne.insert(0, schar);
					}
					fileNameTable.add(fne);
					schar = (char) dis.read();
				} while (schar != '\0');
				ret = true;
			} catch (Exception e) {
				System.out.println("文件名信息解析错误，请检查！");
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	protected void addToLineInfoTable() {
		// Modify the address one byte later.
		long fixAddr = address + 1;
		if (!lineInfoTable.isEmpty() && fixAddr == lineInfoTable.lastElement().startAddress) {
			lineInfoTable.lastElement().endLineNumber = this.line;
		} else {
			MachLineInfoEntry lie = new MachLineInfoEntry(fileIndex, line, fixAddr);
			FileNameEntry fne = fileNameTable.elementAt((int) lie.indexOfFileNameTable);
			lie.setFileName(fne.fileName);
			
			lineInfoTable.add(lie);
		}
	}
	
	/**
	 * A path header is printed each time the file index differs from the previous row, so a file
	 * that returns later gets a new header. Starting at -1 makes the first row print one for any
	 * non-negative index.
	 */
	public void printLineInfoTable() {
		long index = -1;
		for (int i = 0; i < lineInfoTable.size(); ++i) {
			if (lineInfoTable.elementAt(i).indexOfFileNameTable != index) {
				lineInfoTable.elementAt(i).printPathName();
				index = lineInfoTable.elementAt(i).indexOfFileNameTable;
			}
			lineInfoTable.elementAt(i).printLineInfo();
		}
	}
	
	public abstract boolean parseFile(String filepath, long cpuType);
	
	/* StandardOpcode */
	protected class StandardOpcode {
		public final static byte DW_LNS_copy = 1;
		public final static byte DW_LNS_advance_pc = 2;
		public final static byte DW_LNS_advance_line = 3;
		public final static byte DW_LNS_set_file = 4;
		public final static byte DW_LNS_set_column = 5;
		public final static byte DW_LNS_negate_stmt = 6;
		public final static byte DW_LNS_set_basic_block = 7;
		public final static byte DW_LNS_const_add_pc = 8;
		public final static byte DW_LNS_fixed_advance_pc = 9;
		public final static byte DW_LNS_set_prologue_end = 10;
		public final static byte DW_LNS_set_epilogue_begin = 11;
		public final static byte DW_LNS_set_isa = 12;
	}
	
	/* ExtendedOpcode */
	protected class ExtendedOpcode {
		public final static byte DW_LNE_end_sequence = 1;
		public final static byte DW_LNE_set_address = 2;
		public final static byte DW_LNE_define_file = 3;
		public final static byte DW_LNE_set_discriminator = 4;
		public final static byte DW_LNE_lo_user = -0x80;
		public final static byte DW_LNE_hi_user = -0x01;
	}
	
	/* ULEB128 */
	protected class ULEB128 {
		public long result = 0L;
		public int byteNumber = 1;
		
		public ULEB128(BufferedInputStream dis) {
			parseFile(dis);
		}
		
		public boolean parseFile(BufferedInputStream dis) {
			boolean ret = false;
			if (dis != null) {
				long shift = 0L;
				byte b;
				try {
					do {
						b = readByteFromFile(dis);
						++byteNumber;
						result += (b & FIX_LEB128) << shift;
						shift += 7L;
					} while((b & 0x80) != 0);
					ret = true;
				} catch (Exception e) {
					System.out.println("ULEB128解析错误，请检查！");
					e.printStackTrace();
				}
			}
			return ret;
		}
	}
	
	/* SLEB128 */
	protected class SLEB128 {
		public long result = 0L;
		public int byteNumber = 1;
		
		public SLEB128(BufferedInputStream dis) {
			parseFile(dis);
		}
		
		public boolean parseFile(BufferedInputStream dis) {
			boolean ret = false;
			if (dis != null) {
				long shift = 0L;
				byte b;
				boolean signBit;
				try {
					do {
						b = readByteFromFile(dis);
						++byteNumber;
						result += (b & FIX_LEB128) << shift;
						shift += 7L;
						signBit = (b & 0x40) != 0;
					} while((b & 0x80) != 0);					
					if (signBit) {
						result += (0-1) << shift;
					}
					ret = true;
				} catch (Exception e) {
					System.out.println("SLEB128解析错误，请检查！");
					e.printStackTrace();
				}
			}
			return ret;
		}
	}
	
	/* MachLineInfoEntry */
	public class MachLineInfoEntry {
		public String pathName = "";
		public String fileName = "";
		public long indexOfFileNameTable = 0;	//in fileNameTable , LineInfoTable
		public long lineNumber = 0;
		public long endLineNumber = 0;
		public long startAddress = 0;
		
		public MachLineInfoEntry(long i, long l, long a) {
			this.indexOfFileNameTable = i;
			this.pathName = fileName;
			this.lineNumber = l;
			this.startAddress = a;
		}
		
		public void setFileName(String fname) {
			this.fileName = fname;
		}
		
		public String toString() {
			return String.format(
					"0x%s \t %s:%s",
					Long.toHexString(startAddress),
					fileName,
					(0 == endLineNumber) ? String.valueOf(lineNumber) : ((lineNumber == endLineNumber) ? String
							.valueOf(lineNumber) : ((endLineNumber > lineNumber) ? (lineNumber + "-" + endLineNumber)
							: (endLineNumber + "-" + lineNumber))));
		}
		
		/**
		 * Same line format as toString, but the address has no "0x" and a newline is added.
		 */
		public String getString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Long.toHexString(startAddress));
			sb.append("\t");
			sb.append(fileName);
			sb.append(":");
			
			if (0 == endLineNumber) {
				sb.append(lineNumber);
			} else {
				if (endLineNumber == lineNumber) {
					sb.append(lineNumber);
				} else {
					if (endLineNumber > lineNumber) {
						sb.append(lineNumber);
						sb.append("-");
						sb.append(endLineNumber);
					} else {
						sb.append(endLineNumber);
						sb.append("-");
						sb.append(lineNumber);
					}
				}
			}
			sb.append("\n");
			
			return sb.toString();
		}
		
		/**
		 * Prints the name in 50 columns, the line in 15 and the address as 8 zero-padded hex
		 * digits; endLineNumber is not shown.
		 */
		public void printLineInfo() {
			System.out.printf("%-50s%-15d0x%08x\n", fileName, lineNumber, startAddress);
		}
		
		public void printPathName() {
			System.out.println("");
			System.out.println(pathName);
			System.out.printf("%-46s%-17s%8s\n", "File Name", "Line Number", "Start Address");
		}
	}
	
	/* FileNameEntry */
	protected class FileNameEntry {
		public long indexOfDirTable = 0L;
		public long lastModTime = 0L;
		public long fileLength = 0L;
		public String fileName = "";
		
		public FileNameEntry() {
			fileName = ".";
		}
		
		public FileNameEntry(BufferedInputStream dis) {
			parseFile(dis);
		}
		
		public void clean() {}
		
		public void insert(int io, char schar) {
			if (fileName != null) {
				fileName = schar + fileName;
			}
		}

		
		/**
		 * Reads the name byte by byte through readByteFromFile up to NUL and appends it to
		 * fileName. It then decodes three ULEB128 values in order: directory index, modification
		 * time and length.
		 */
		public boolean parseFile(BufferedInputStream dis) {
			boolean ret = false;
			try { 
			// file name
			char schar =  (char) readByteFromFile(dis);
			StringBuffer s = new StringBuffer();
			while (schar != '\0') {
				s.append(schar);
				schar =  (char) readByteFromFile(dis);
			}
			String f = s.toString();
			fileName += f;
			
			// directory table index
			indexOfDirTable = new ULEB128(dis).result;
			
			// last modified time
			lastModTime = new ULEB128(dis).result;
			
			// file length
			fileLength = new ULEB128(dis).result;
			
			ret = true;
			} catch (Exception e) {
				System.out.println("文件名信息解析错误，请检查！");
				e.printStackTrace();
			}
			return ret;
		}
	}
}
