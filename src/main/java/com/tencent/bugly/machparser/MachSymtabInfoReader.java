/*
 * Walks the load commands of one Mach-O image, starting from the offset, counts, width and byte
 * order taken from a MachHeader, and keeps what later symbol lookup needs. parseFile opens the
 * file, skips to the commands and calls getInfoFromHeader before readCommand, because readCommand
 * and every field parser depend on the values it copies. readCommand reads each command's 8-byte
 * head. It sends segment commands to parseSegment, which reads each of their sections through
 * parseSection into sectionTable, and it sends the symbol table command to readSymtabInfo. Other
 * commands are skipped by their size, and file offsets are shifted by the header offset so they
 * point into the whole file. Success requires both a symbol table command and a section in the
 * __DWARF segment or named __debug_line.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Vector;

/**
 * SymtabInfoReader
 * 符号表/调试信息 读取类
 * 分别指明Symboltab  DebugInfo Section中需要读入的信息
 */
public class MachSymtabInfoReader {

    /* 指令类型 */
    private static final int SEGMENT_COMMAND = 0x1;
    /**
     * These are the values of the type word at the start of each load command; both segment
     * variants share one parser, which picks field widths from is32 and not from the command type.
     */
    private static final int SEGMENT_64_COMMAND = 0x19;
    private static final int SYMTAB_COMMAND = 0x2;

    /* segment名字 */
    private static final String TEXT = "__TEXT";
    /**
     * Compared after Util.byteArraytoString turns a 16-byte name field into a string; only
     * segments with these two names are kept, as debugInfoCommand and textInfoCommand.
     */
    private static final String DWARF = "__DWARF";

    /* debugseg下的section的名字 */
    private static final String DEBUG_LINE = "__debug_line";            // 调试信息段

    /* 表项数 */
    private long machCmdNum = 0;                        // 指令数目
    /**
     * Copied from the header by getInfoFromHeader; readCommand refuses to run while either is
     * zero, so that copy must happen first.
     */
    private long machCmdSize = 0;                       // 指令总大小

    /* 特征参数 */
    public boolean is32 = true;
    /**
     * Passed to every Util conversion and copied into SymtabCommand and each Section, so later
     * readers decode with the same width and byte order.
     */
    public boolean isLittleEndian = true;               // 是否为小端

    /* 符号表指令，用于读取所需符号表 */
    public SymtabCommand symtabCommand = new SymtabCommand();

    /* 调试信息段指令 */
    private SegmentCommand debugInfoCommand = new SegmentCommand();

    /**
     * Replaced by the parsed __TEXT segment when one is found; otherwise it stays a blank
     * SegmentCommand whose vmAddr is zero.
     */
    public SegmentCommand textInfoCommand = new SegmentCommand();

    /* 调试信息Section */
    public Section debugLineSection = new Section();                 // 直接用于在调试信息段中找对应文件、行号

    /* Section表 */
    public Vector<Section> sectionTable = new Vector<>();

    /* 有符号表和调试信息段就往下读，没有的话就不用读了 */
    private boolean hasSymtab = false;
    /**
     * hasSymtab is set by readSymtabInfo and hasDebugInfo by parseSection; neither is ever set
     * back to false.
     */
    private boolean hasDebugInfo = false;

    /**
     * 是否拥有所需信息
     *
     * @return 是否拥有所需信息
     */
    private boolean hasEnoughInfo() {
        // The non-short-circuit & gives the same result as && for two booleans.
        return hasSymtab & hasDebugInfo;
    }

    /**
     * 从Mach头部获取基本间接信息
     *
     * @param machHeader Mach头部
     */
    private void getInfoFromHeader(MachHeader machHeader) {
        // A null header leaves machCmdNum at zero, so readCommand will then return false.
        if (null == machHeader) {
            return;
        }

        machCmdNum = machHeader.cmdNum;
        machCmdSize = machHeader.cmdSize;

        isLittleEndian = machHeader.isLittleEndian;
        is32 = machHeader.is32;
    }

    /**
     * 读取指令
     *
     * @param bufferedInputStream 输入流
     * @param machHeader          Mach头部信息
     * @return 是否读取成功
     */
    private boolean readCommand(BufferedInputStream bufferedInputStream, MachHeader machHeader) {
        // Zero commands or a zero total size count as failure before any bytes are read.
        if (null == bufferedInputStream || 0 == machCmdNum || 0 == machCmdSize) {
            return false;
        }

        try {
            byte[] b4 = new byte[4];
            // Each pass consumes one whole command: the 8-byte head here, then the rest either
            // through a field parser or by skipping, so the next pass starts on the next type
            // word.
            for (int i = 0; i < machCmdNum; i++) {
                bufferedInputStream.read(b4);
                long cmd = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

                bufferedInputStream.read(b4);
                long cmdSize = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

                // The cast is lossless because cmd came from a 4-byte field.
                switch ((int) cmd) {
                    case SEGMENT_COMMAND:
                    case SEGMENT_64_COMMAND:
                        // For segments, cmdSize is not used to skip; parseSegment reads the
                        // segment fields and all of its sections, leaving the stream at the next
                        // command.
                        if (!parseSegment(bufferedInputStream, machHeader)) {
                            return false;
                        }
                        debugInfoCommand.loadCommand = new LoadCommand(cmd, cmdSize);
                        break;
                    case SYMTAB_COMMAND:
                        // The LoadCommand is stored before the call because readSymtabInfo returns
                        // false when symtabCommand.loadCommand is null.
                        symtabCommand.loadCommand = new LoadCommand(cmd, cmdSize);
                        if (!readSymtabInfo(bufferedInputStream, machHeader)) {
                            return false;
                        }
                        break;
                    default:
                        // The skip is the command size minus the 8 head bytes already read; for
                        // example, cmdSize 24 skips 16.
                        Util.skipBufferedInputStream(bufferedInputStream, cmdSize - LoadCommand.SIZE);
                        break;
                }
            }
        } catch (Exception e) {
            System.err.println("[MachCommand]指令解析失败！");
            e.printStackTrace();
            return false;
        }

        // Even when every command parsed, the result is false unless both a symbol table and debug
        // info were seen.
        return hasEnoughInfo();
    }

    /**
     * 读取符号表指令的详细信息
     *
     * @param bufferedInputStream 输入流
     * @param machHeader          Mach头部
     * @return 是否读取成功
     */
    private boolean readSymtabInfo(BufferedInputStream bufferedInputStream, MachHeader machHeader) {
        if (null == bufferedInputStream || null == symtabCommand.loadCommand) {
            return false;
        }

        try {
            // Width and byte order are copied so that MachSymtabParser can decode entries from the
            // SymtabCommand alone.
            symtabCommand.is32 = is32;
            symtabCommand.isLittleEndian = isLittleEndian;

            byte[] b4 = new byte[4];
            bufferedInputStream.read(b4);
            symtabCommand.symOff = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;
            // Adding the header offset makes symOff an absolute file position that
            // MachSymtabParser can skip to from the start; for example, 0x2000 in an image at
            // offset 0x4000 becomes 0x6000.
            symtabCommand.symOff += machHeader.offset;

            bufferedInputStream.read(b4);
            symtabCommand.symNum = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            bufferedInputStream.read(b4);
            symtabCommand.strOff = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;
            // This is the same shift as for symOff, so MachStringTable can also seek from the
            // start of the file.
            symtabCommand.strOff += machHeader.offset;

            bufferedInputStream.read(b4);
            symtabCommand.strSize = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            // The flag is set only after all four fields were read without an exception.
            hasSymtab = true;
        } catch (Exception e) {
            System.err.println("[MachCommand]符号表指令解析失败！");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 解析段，遇到__DWARF段且获取其中的section表
     *
     * @param bufferedInputStream 输入流
     * @param machHeader          Mach头部
     * @return 是否读取成功
     */
    private boolean parseSegment(BufferedInputStream bufferedInputStream, MachHeader machHeader) {
        if (null == bufferedInputStream) {
            return false;
        }

        try {
            byte[] b4 = new byte[4];
            byte[] b8 = new byte[8];
            SegmentCommand segmentCommand = new SegmentCommand();
            // The 16-byte name comes right after the command head that readCommand already read.
            bufferedInputStream.read(segmentCommand.segmentName);

            String segmentName = Util.byteArraytoString(segmentCommand.segmentName);
            // Addresses and sizes are 4 bytes in 32-bit images and 8 bytes in 64-bit ones.
            if (is32) {
                bufferedInputStream.read(b4);
                segmentCommand.vmAddr = Util.byteArrayToInt(b4, isLittleEndian) & 0xFFFFFFFFL;

                bufferedInputStream.read(b4);
                segmentCommand.vmSize = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

                bufferedInputStream.read(b4);
                segmentCommand.fileOff = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

                bufferedInputStream.read(b4);
                segmentCommand.fileSize = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;
            } else {
                bufferedInputStream.read(b8);
                segmentCommand.vmAddr = Util.byteArrayToLong(b8, isLittleEndian);

                bufferedInputStream.read(b8);
                segmentCommand.vmSize = Util.byteArrayToLong(b8, isLittleEndian);

                bufferedInputStream.read(b8);
                segmentCommand.fileOff = Util.byteArrayToLong(b8, isLittleEndian);

                bufferedInputStream.read(b8);
                segmentCommand.fileSize = Util.byteArrayToLong(b8, isLittleEndian);
            }

            // From maxProt onward, every field is 4 bytes in both layouts.
            bufferedInputStream.read(b4);
            segmentCommand.maxProt = Util.byteArrayToInt(b4, isLittleEndian);

            bufferedInputStream.read(b4);
            segmentCommand.initProt = Util.byteArrayToInt(b4, isLittleEndian);

            bufferedInputStream.read(b4);
            segmentCommand.sectionNum = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            bufferedInputStream.read(b4);
            segmentCommand.flags = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            // Sections follow the segment fields directly and are read in order, so the stream
            // ends at the next command; one failed section fails the whole segment.
            for (int i = 0; i < segmentCommand.sectionNum; i++) {
                if (!parseSection(bufferedInputStream, machHeader)) {
                    return false;
                }
            }

            // A segment is kept only after all its sections parsed, and a later segment with the
            // same name replaces an earlier one.
            if (segmentName.equals(DWARF)) {
                debugInfoCommand = segmentCommand;
            } else if (segmentName.equals(TEXT)) {
                textInfoCommand = segmentCommand;
            }

        } catch (Exception e) {
            System.err.println("[MachCommand]段指令解析失败！");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 解析Section表
     *
     * @param bufferedInputStream 输入流
     * @param machHeader          Mach头部
     * @return 是否读取成功
     */
    private boolean parseSection(BufferedInputStream bufferedInputStream, MachHeader machHeader) {
        if (null == bufferedInputStream) {
            return false;
        }

        try {
            byte[] b4 = new byte[4];
            byte[] b8 = new byte[8];
            Section section = new Section();
            section.isLittleEndian = this.isLittleEndian;
            // The section's own name comes first, then the name of the segment that owns it, each
            // 16 bytes.
            bufferedInputStream.read(section.sectionName);

            String sectionName = Util.byteArraytoString(section.sectionName);

            bufferedInputStream.read(section.segmentName);

            // Any section of the __DWARF segment counts as debug info, even if no __debug_line
            // section is present.
            if (Util.byteArraytoString(section.segmentName).equals(DWARF)) {
                hasDebugInfo = true;
            }

            if (is32) {
                bufferedInputStream.read(b4);
                section.addr = Util.byteArrayToInt(b4, isLittleEndian) & 0xFFFFFFFFL;

                bufferedInputStream.read(b4);
                section.size = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            } else {
                bufferedInputStream.read(b8);
                section.addr = Util.byteArrayToLong(b8, isLittleEndian);

                bufferedInputStream.read(b8);
                section.size = Util.byteArrayToLong(b8, isLittleEndian);

            }

            bufferedInputStream.read(b4);
            // The offset is a 4-byte field in both layouts; adding the header offset makes it an
            // absolute file position, as with the symbol table offsets.
            section.offset = Util.byteArrayToLong(b4, isLittleEndian) & ~0L;
            section.offset += machHeader.offset;

            bufferedInputStream.read(b4);
            section.align = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            bufferedInputStream.read(b4);
            section.reloff = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            bufferedInputStream.read(b4);
            section.nreloc = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            bufferedInputStream.read(b4);
            section.flags = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            bufferedInputStream.read(b4);
            section.reserved1 = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            bufferedInputStream.read(b4);
            section.reserved2 = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;

            // 64位下跳过reserved3
            if (!is32) {
                bufferedInputStream.read(b4);
            }

            // If several sections carry this name, the last one read becomes debugLineSection.
            if (sectionName.equals(DEBUG_LINE)) {
                hasDebugInfo = true;
                debugLineSection = section;
            }

            section.is32 = is32;
            // Sections of every segment are appended in file order, so list index i holds the
            // section that symbols number i+1.
            sectionTable.add(section);
        } catch (Exception e) {
            System.err.println("[MachCommand]段指令解析失败！");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 从文件读取指令信息
     *
     * @param fileName   文件名
     * @param machHeader Mach头部
     * @return 是否解析成功
     */
    public boolean parseFile(String fileName, MachHeader machHeader) {
        if (null == fileName || null == machHeader) {
            return false;
        }

        try {
            // The stream starts at byte 0 of the file, so skipping commandOffset lands on the
            // first load command.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(fileName));
            Util.skipBufferedInputStream(bufferedInputStream, machHeader.commandOffset);

            getInfoFromHeader(machHeader);

            // Any command parse failure, or a missing symbol table or debug info, ends parsing
            // here.
            if (!readCommand(bufferedInputStream, machHeader)) {
                System.out.println("[MachCommand]指令解析错误：该Mach-O文件不具有符号表或调试信息！");
                return false;
            }

            bufferedInputStream.close();
        } catch (Exception e) {
            System.err.println("[MachCommand]头部解析失败！");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * LoadCommand结构
     */
    // load commands 的基本格式，不知道具体类型，但是都是同样的开头
    class LoadCommand {
        /**
         * This is the size of the cmd and cmdSize head that readCommand reads before dispatching;
         * the skip for unknown commands subtracts it.
         */
        private static final long SIZE = 8L;
        public long cmd = 0x0;     // 指令的类型
        public long cmdSize = 0x0; // 指令的大小

        public LoadCommand() {

        }

        public LoadCommand(long cmd, long cmdSize) {
            this.cmd = cmd;
            this.cmdSize = cmdSize;
        }

    }

    /**
     * SymtabCommand结构
     */
    // 符号表
    public class SymtabCommand {
        public static final long SIZE = 16L;
        public boolean is32 = true;                 // 是否为32位
        public boolean isLittleEndian = true;       // 是否为小端

        /**
         * Set by readCommand when the symbol table command is met; readSymtabInfo requires it to
         * be non-null.
         */
        public LoadCommand loadCommand = null;

        public long symOff = 0x0;   // 符号表的偏移（相对于文件开头）
        public long symNum = 0x0;   // 符号的数量
        public long strOff = 0x0;   // 字符串表的偏移（相对于文件开头）
        public long strSize = 0x0;  // 字符串表的大小（b为单位）

        public SymtabCommand() {
        }
    }

    /*
	 * struct segment_commmand_64 {
	 *  uint32_t	cmd;				   4b
	 *  uint32_t	cmdSize;			   4b 
	 *  char[16]	segmentName;		  16b 
	 *  uint64_t	vmAddr;				  8b   
	 *  uint64_t	vmSize;				  8b
	 *  uint64_t	fileOff;			  8b
	 *  uint64_t	fileSize;			  8b
	 *  int32_t		maxProt;			  4b  
	 *  int32_t		initProt;			  4b
	 *  uint32_t	sectionNum;			  4b
	 *  uint32_t	flags;				  4b
	 * 
	 * struct section_64 {
	 * char		sectionName[16];		 16b
	 * char		segmentName[16];		 16b
	 * uint64_t	addr;					 8b
	 * uint64_t	size;					 8b
	 * uint32_t	offset;					 4b
	 * uint32_t	align;					 4b
	 * uint32_t	reloff;					 4b
	 * uint32_t	nreloc;					 4b
	 * uint32_t	flags;					 4b
	 * uint32_t	reserved1;				 4b
	 * uint32_t	reserved2;				 4b
	 * uint32_t	reserved3;				 4b      //这里有一个保留字段，不用这个
	 */
    // 段
    public class SegmentCommand {
        public static final long NAME_SIZE = 16L;
        public static final long SIZE_32 = 48L;
        public static final long SIZE_64 = 64L;

        public LoadCommand loadCommand = null;

        /**
         * Filled directly by InputStream.read, so the array length sets how many name bytes a
         * segment read takes.
         */
        public byte[] segmentName = new byte[(int) NAME_SIZE];

        public long vmAddr = 0x0;
        public long vmSize = 0x0;
        public long fileOff = 0x0;
        public long fileSize = 0x0;
        public int maxProt = 0x0;
        public int initProt = 0x0;

        public long sectionNum = 0x0;
        public long flags = 0x0;
    }


    /*
     * struct section {
     * char		sectionName[16];		 16b             b
     * char		segmentName[16];		 16b             b
     * uint32_t	addr;					 4b              b
     * uint32_t	size;					 4b              b
     * uint32_t	offset;					 4b              b
     * uint32_t	align;					 4b              b
     * uint32_t	reloff;					 4b              b
     * uint32_t	nreloc;					 4b              b
     * uint32_t	flags;					 4b              b
     * uint32_t	reserved1;				 4b              b
     * uint32_t	reserved2;               4b              b
     */
    // 段中的节
    public class Section {
        public static final long NAME_SIZE = 16L;
        public static final long SIZE_32 = 68L;         // 32位的section
        public static final long SIZE_64 = 76L;         // 64位的section

        public byte[] sectionName = new byte[(int) NAME_SIZE];          //16字节
        public byte[] segmentName = new byte[(int) NAME_SIZE];          //16字节

        public long addr = 0x0;
        public long size = 0x0;
        /**
         * Holds an absolute file position once parseSection has added the header offset.
         */
        public long offset = 0x0;
        public long align = 0x0;
        public long reloff = 0x0;
        public long nreloc = 0x0;
        public long flags = 0x0;
        public long reserved1 = 0x0;

        public long reserved2 = 0x0;    //64位下其后还有一个保留字段

        public boolean isLittleEndian = true;
        /**
         * Width and byte order are stored on each section for code that reads its contents later.
         */
        public boolean is32 = true;

        @Override
        public String toString() {
            // Builds a dump with one field per line; address, size and flags are shown in hex and
            // the rest in decimal.
            String s = "Section\n";
            s += String.format("%s %s\n", "sectname", Util.byteArraytoString(sectionName));
            s += String.format("%s %s\n", "segname", Util.byteArraytoString(segmentName));
            s += String.format("%s 0x%s\n", "addr", Long.toHexString(addr));
            s += String.format("%s 0x%s\n", "size", Long.toHexString(size));
            s += String.format("%s %s\n", "offset", offset);
            s += String.format("%s %s\n", "align", align);
            s += String.format("%s %s\n", "reloff", reloff);
            s += String.format("%s %s\n", "nreloc", nreloc);
            s += String.format("%s 0x%s\n", "flags", Long.toHexString(flags));
            s += String.format("%s %s\n", "reserved1", reserved1);
            s += String.format("%s %s\n", "reserved2", reserved2);
            return s;
        }
    }

}
