/*
 * Holds the shared state and decoding helpers for one DWARF line-number program unit: the header
 * fields, the directory and file-name tables, the state-machine registers and the table of rows
 * built from them. Subclasses supply `parseFile` and the print methods. The read helpers decrement
 * `restLength` as they consume bytes, so a caller can track how much of the unit is left after
 * `initRestLength`. Each `LineInfoEntry` resolves its file and directory names through
 * `fileNameTable` and `dirTable`, so both tables must be filled before any row is added.
 */
package com.tencent.bugly.elfparser.section.debugline;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public abstract class DebugLineInfoEntry {
	protected final String	PREFIX				= "\n───────────────── Debug Line Info ──────────────────";
	/**
	 * These masks widen signed Java values to unsigned `long`s, for example `b & FIX_UBYTE` turns
	 * byte -1 into 255; `FIX_LEB128` keeps the seven payload bits of a LEB128 byte.
	 */
	protected final static long FIX_UBYTE = 0xFFL;
	protected final static long FIX_USHORT = 0xFFFFL;
	protected final static long FIX_UINT = 0xFFFFFFFFL;
	protected final static long FIX_LEB128 = 0x7FL;	
	/**
	 * As an int this is -1, the all-ones `unit_length` value that DWARF uses to mark the 64-bit
	 * format.
	 */
	public final static int IDENTIFICATION_OF_64BIT = 0xFFFFFFFF;	
	protected byte[]	shortByteArray		= new byte[2];
	protected byte[]	intByteArray		= new byte[4];
	protected byte[]	longByteArray		= new byte[8];
	protected long		restLength			= 0;	//剩余未读取的字节数量
	public  boolean is32Bit = true;	//是否为32位
	public  int unitLengthByteNumber = 0;	//unit_length在文件中标明的字节数

	/**
	 * One row of the line table: a start address with the line, or line range, and the file it
	 * came from.
	 */
	public class LineInfoEntry{
		public String pathName = "";
		public String fileName = "";
		public long indexOfFileNameTable = 0;
		public long lineNumber = 0;
		public long endLineNumber = 0;
		public long startAddress = 0;
		
		/**
		 * Looks up the name at `fileNameIndex`, then that entry's directory in `dirTable`. Slot 0
		 * of both tables holds ".", so the 1-based DWARF indices map straight onto the vectors. An
		 * out-of-range index makes `elementAt` throw.
		 */
		public LineInfoEntry(long fileNameIndex, long lineNo, long startAddr) {
			indexOfFileNameTable = fileNameIndex;
			fileName = fileNameTable.elementAt((int)indexOfFileNameTable).fileName.toString();
			pathName = dirTable.get((int)fileNameTable.elementAt((int)indexOfFileNameTable).indexOfDirTable)+ "/" +fileName;
			lineNumber = lineNo;
			startAddress = startAddr;
		}
		
		public String getString(){
			StringBuilder sb = new StringBuilder();
			sb.append(Long.toHexString(startAddress));
			sb.append("\t");
			sb.append(fileName);
			sb.append(":");
			// Zero means `addToLineInfoTable` never merged a later row into this one.
			if(0 == endLineNumber){
				sb.append(lineNumber);
			}
			else if(endLineNumber == lineNumber){
				sb.append(lineNumber);
			}
			else if(endLineNumber > lineNumber){
				sb.append(lineNumber);
				sb.append("-");
				sb.append(endLineNumber);
			}
			else{
				sb.append(endLineNumber);
				sb.append("-");
				sb.append(lineNumber);
			}
			
			sb.append("\n");			
			
			return sb.toString();
		}
		
		public void printLineInfo(){
			System.out.printf("%-50s%-15d0x%08x\n", fileName, lineNumber, startAddress);
		}
		
		/**
		 * Printed once per run of rows from the same file, as a heading for the `printLineInfo`
		 * lines that follow.
		 */
		public void printPathName(){
			System.out.println("");
			System.out.println(pathName);
			System.out.printf("%-46s%-17s%8s\n", "File Name", "Line Number", "Start Address");
		}
	}
	
	public Vector<LineInfoEntry> lineInfoTable = new Vector<LineInfoEntry>();	//仅用于保存具备行号的机器码地址	
	
	//Header
	public  long		unitLength			= 0;	//不包括自己在内
	public  short		version				= 2;
	public  long		headerLength		= 0;
	public  int			minInstructionLength= 0;
	public  int			maxInstructionLength= 0;
	public  int			defaultIsStmt	 	= 0;
	public byte			lineBase			= 0;
	public  int			lineRange			= 0;
	public  int			opcodeBase			= 0;
	public byte[]		standardOpcodeLengths= null;
	public Vector<StringBuffer>dirTable 			= new Vector<StringBuffer>();
	public  Vector<FileNameEntry>fileNameTable		= new Vector<FileNameEntry>();
	
	//寄存器
	protected long address = 0;		//机器码的地址
	protected long fileIndex = 1;		//文件名索引
	protected long line = 1;			//行索引
	protected long column = 0;		//表明该指令在当前行的第几列
	protected long opIndex = 0;
	protected boolean isStmt = false;			//表明这一行是不是推荐的断点的地方
	protected boolean basicBlock = false;		//标志该条为基础块的开始或是一个连续的基础块的结束
	protected boolean endEquence = false;		//表明下一条地址不属于当前序列
	protected boolean prologueEnd = false;		//表明这是函数开始的第一条指令
	protected boolean epilogue_begin = false;
	protected long	isa = 0;
	protected long	discriminator = 0;

	protected void initRegisters(){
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
	
	/**
	 * `unitLength` excludes its own field, so removing the version field, the header_length field
	 * and the header body leaves the byte count of the opcode program. For example, unitLength 100
	 * and headerLength 30 in 32-bit form give 100-30-2-4 = 64.
	 */
	protected void initRestLength(){
		restLength = unitLength - headerLength;
		restLength -= 2;	//version字段
		if(is32Bit){
			restLength -= 4;	//32位下header_length字段
		}
		else{
			restLength -= 8;	//64位下header_length字段
		}
	}
	
	protected class StandardOpcode{
		public final static byte DW_LNS_copy = 0X01;
		public final static byte DW_LNS_advance_pc	= 0X02;
		public final static byte DW_LNS_advance_line = 0X03;
		public final static byte DW_LNS_set_file= 0X04;
		public final static byte DW_LNS_set_column =0X05;
		public final static byte DW_LNS_negate_stmt =0X06;
		public final static byte DW_LNS_set_basic_block =0X07;
		public final static byte DW_LNS_const_add_pc =0X08;
		public final static byte DW_LNS_fixed_advance_pc =0X09;
		public final static byte DW_LNS_set_prologue_end =0X0a;
		public final static byte DW_LNS_set_epilogue_begin =0X0b;
		public final static byte DW_LNS_set_isa = 0x0c;
	}
	
	protected class ExtendedOpcode{		
		public final static byte DW_LNE_end_sequence =0X01;
		public final static byte DW_LNE_set_address  =0X02;
		public final static byte DW_LNE_define_file  =0X03;
		public final static byte DW_LNE_set_discriminator  =0X04;		
		public final static byte DW_LNE_lo_user  = (byte) 0x80;	              
		public final static byte DW_LNE_hi_user  = (byte) 0xff;		
	}
	
	protected enum OpcodeType{
		SPECIAL_OPCODE,
		STANDARD_OPCODE,
		EXTENDED_OPCODE,		
	}
	
	/**
	 * `opcode` is a signed byte, so values 0x80 to 0xFF are negative and fall through to special.
	 * With opcodeBase 13: 0 is extended, 5 is standard, 13 is special, and (byte)0xF0 = -16 is
	 * special.
	 */
	protected OpcodeType getOpcodeType(byte opcode){		
		return  opcode == 0 ? OpcodeType.EXTENDED_OPCODE : (opcode > 0 && opcode < opcodeBase) ? OpcodeType.STANDARD_OPCODE : OpcodeType.SPECIAL_OPCODE;
	}	
	
	/**
	 * `restLength` is decremented before the read, so the count moves even when the read throws
	 * and 0 is returned. At end of stream `read()` gives -1, which becomes byte -1.
	 */
	protected byte readByteFromFile(BufferedInputStream dis){
		byte ret = 0;
		restLength -= 1;
		
		try {
			ret = (byte)(dis.read());
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * The multi-byte readers reuse shared scratch arrays and leave byte order to `Util`; on an
	 * IOException they return 0.
	 */
	protected short readShortFromFile(BufferedInputStream dis){
		short ret = 0;
		restLength -= 2;
		
		try {
			dis.read(shortByteArray);
			ret = Util.byteArrayToShort(shortByteArray);
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		
		return ret;
	}
	
	protected int readIntFromFile(BufferedInputStream dis){
		int ret = 0;
		restLength -= 4;
		
		try {
			dis.read(intByteArray);
			ret = Util.byteArrayToInt(intByteArray);
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		
		return ret;		
	}
	
	protected long readLongFromFile(BufferedInputStream dis){
		long ret = 0;
		restLength -= 8;
		
		try {
			dis.read(longByteArray);
			ret = Util.byteArrayToLong(longByteArray);
		} catch (IOException e) {
			System.out.println("文件读取失败，请检查！");
			e.printStackTrace();
		}
		
		return ret;		
	}
	
	/**
	 * 填写dirTable
	 */
	protected boolean fillDirTable(BufferedInputStream dis){
		boolean ret = false;
		
		if(null == dis)
			return ret; 
		
		try {
			// Index 0 is a "." placeholder so that a directory index of 0 from a file entry still
			// resolves.
			dirTable.add(new StringBuffer("."));
			char c = (char) dis.read();
			
			StringBuffer str;
			// Each pass reads one null-terminated path; an empty string, a lone null byte, ends
			// the table.
			while(c != '\0'){
				str = new StringBuffer();
				while(c != '\0'){
					// `read()` returning -1 becomes char 0xFFFF. This check turns that into an
					// EOFException, which the catch reports, and the method then returns false.
					if(c == (char) -1)
						throw new EOFException();
					str.append(c);
					c = (char) dis.read();
				}
				dirTable.add(str);				
				c = (char) dis.read();
			}
			ret = true;
		} catch (Exception e) {
			System.out.println("目录信息解析错误，请检查！");
			e.printStackTrace();
		}		
		
		return ret;
	}	
	
	/**
	 * 填写fileNameTable
	 */
	protected boolean fillFileNameTable(BufferedInputStream dis){
		boolean ret = false;
		if(null == dis)
			return ret;
		
		try {
			FileNameEntry fne;
			// Placeholder for index 0, so that DWARF file index 1 names the first real entry.
			fileNameTable.add(new FileNameEntry(new StringBuffer(".")));
			char c = '\0';			
			do{
				fne = new FileNameEntry(dis);
				// The loop test already consumed the first byte of this name when it was not null;
				// it is put back at the front here.
				if (c != '\0') {
					fne.fileName.insert(0, c);
				}
				fileNameTable.add(fne);
				c = (char) dis.read();
			}while(c != '\0');
			
			ret = true;
		} catch (Exception e) {
			System.out.println("文件名信息解析错误，请检查！");
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * 添加到行信息表
	 */
	protected void addToLineInfoTable(){
		// Rows store `address` + 1, and the merge test below compares against that same adjusted
		// value.
		long fixAddr = (address + 1);

		// A second row at the same address only records its line as `endLineNumber` on the
		// previous row, so `getString` can show a range.
		if (!lineInfoTable.isEmpty() && fixAddr == lineInfoTable.lastElement().startAddress) {
			lineInfoTable.lastElement().endLineNumber = line;
			return;
		}
		
		LineInfoEntry lie = new LineInfoEntry(fileIndex, line, fixAddr);
		
		lineInfoTable.add(lie);
		
		return;
	}
	
	/**
	 * 输出行信息表
	 */
	public void printLineInfoTable(){
		long index = -1;
		for(int i =0 ; i < lineInfoTable.size(); i ++ ){
			// A heading is printed whenever the file index differs from the previous row's, so
			// files are grouped only where rows are consecutive.
			if (lineInfoTable.elementAt(i).indexOfFileNameTable != index) {
				lineInfoTable.elementAt(i).printPathName();
				index = lineInfoTable.elementAt(i).indexOfFileNameTable;
			}
			lineInfoTable.elementAt(i).printLineInfo();
		}
	}
	
	/**
	 * 输出Header信息
	 */
	public abstract void printHeader();
	
	/**
	 * 输出所有文件名信息
	 */
	public abstract void printFileNameTable();	
	
	/**
	 * 输出所有目录信息
	 */
	public abstract void printDirTable();	
	
	/**
	 * 解析某个文件
	 * @param pathName
	 * @param offset
	 * @return boolean
	 */
	public abstract boolean parseFile (String pathName, long offset);
	
	/**
	 * One file-name table record: a name, then three ULEB128 values for the directory index,
	 * modification time and length.
	 */
	protected class FileNameEntry{
		public StringBuffer fileName = new StringBuffer(); 
		public long indexOfDirTable = 0;
		public long lastModTime = 0;
		public long fileLength = 0;
		
		public FileNameEntry(){
			
		}		
		
		public FileNameEntry(StringBuffer sb){
			this.fileName = sb;
		}
		
		public FileNameEntry(BufferedInputStream dis){
			parseFile(dis);
		}
		
		/**
		 * Reads the name through `readByteFromFile`, so the name bytes and each LEB128 byte count
		 * against `restLength`. Any exception is caught and the entry keeps whatever it had
		 * parsed.
		 */
		public boolean parseFile(BufferedInputStream dis){
			boolean ret = false;
			
			try {
				char c = (char) readByteFromFile(dis);
				while(c != '\0'){
					fileName.append(c);
					c = (char) readByteFromFile(dis);
				}
				
				// This index selects a `dirTable` slot, and `LineInfoEntry` uses it to build
				// `pathName`.
				indexOfDirTable = (new ULEB128(dis)).result;
				lastModTime = (new ULEB128(dis)).result;
				fileLength = (new ULEB128(dis)).result;
				
				ret = true;
			} catch (Exception e) {
				System.out.println("文件名信息解析错误，请检查！");
				e.printStackTrace();
			}
			
			return ret;			
		}
	}
	
	/**
	 * Unsigned LEB128
	 */
	protected class ULEB128{
		public long	result		= 0;
		public int byteNumber = 1;
		
		public ULEB128(BufferedInputStream dis){
			parseFile(dis);
		}
		
		public boolean parseFile(BufferedInputStream dis){
			boolean ret = false;
			
			if(null == dis)
				return ret; 
			
			long addUp = 0;	//用于计算偏移
			byte b;	//用于读取文件中的每个字节
			
			try {
				do{
					b = readByteFromFile(dis);
					++byteNumber;
					// Each byte adds its low seven bits at the next 7-bit position, and a set high
					// bit means another byte follows. For example, bytes E5 8E 26 give 0x65 +
					// (0x0E<<7) + (0x26<<14) = 101 + 1792 + 622592 = 624485.
					result += (b & FIX_LEB128) << addUp;	//取出前7位
					addUp += 7;
				}while((b & 0x80) != 0);
				
				ret = true;
			} catch (Exception e) {
				System.out.println("ULEB128解析错误，请检查！");
				e.printStackTrace();
			}	
			
			return ret;
		}
	}
	
	/**
	 * Signed LEB128
	 */
	protected class SLEB128{
		public long	result		= 0;
		public int byteNumber = 1;
		
		public SLEB128(BufferedInputStream dis){
			parseFile(dis);
		}
		
		public boolean parseFile(BufferedInputStream dis){
			boolean ret = false;
			
			if(null == dis)
				return ret; 			
			
			long addUp = 0;	//用于计算偏移
			byte b;	//用于读取文件中的每个字节
			boolean isNegative = false;	//如果是负数，则需要特殊处理
			try {
				do{
					b = readByteFromFile(dis);
					++byteNumber;
					result += (b & FIX_LEB128) << addUp;	//取出前7位
					addUp += 7;
					// Only the last byte's sign bit (0x40) counts, because each pass overwrites
					// the previous value.
					isNegative = (b & 0X40) != 0;
				}while((b & 0x80) != 0);
				
				if(isNegative){
					// Sign-extends by subtracting 2^addUp; single byte 0x7F gives 127, addUp 7 and
					// bit 0x40 set, so 127 - 128 = -1.
					result += -(1 << addUp);
				}
				
				ret = true;
			} catch (Exception e) {
				System.out.println("SLEB128解析错误，请检查！");
				e.printStackTrace();
			}				
			
			return ret;
		}
	}
}
