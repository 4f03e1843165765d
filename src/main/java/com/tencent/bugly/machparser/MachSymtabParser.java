/*
 * Loads the symbol table of one image and turns it into address ranges, one per kept symbol.
 * parseFile first loads the string table through MachStringTable, because each entry's name is
 * looked up there while the entry is read. Entries are then read in order from symOff, filtered by
 * type, sorted by start address and passed to fillSymtab, which drops symbols that start before
 * their section and sets each end address. MachSymtabEntry is an inner class that reads with the
 * parser's own width, byte order and string table fields.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class MachSymtabParser {

    private MachStringTable stringTable = new MachStringTable();       // 字符串表
    private boolean is32 = true;                                       // 是否为32位
    private boolean isLittleEndian = true;                             // 是否为小端

    public long functionNum = 0;                                       // 函数个数
    /**
     * Holds only entries whose type passes checkType; after parseFile it is sorted by
     * startAddress.
     */
    public Vector<MachSymtabEntry> symbolTable = new Vector<>();       // 符号表


    /**
     * 从文件中读取符号表
     *
     * @param symtabCommand 符号表指令
     * @param sectionTable  section表（用于定位函数起始、结束地址）
     * @param fileName      文件名
     * @return 是否读取成功
     */
    public boolean parseFile(MachSymtabInfoReader.SymtabCommand symtabCommand,
            Vector<MachSymtabInfoReader.Section> sectionTable, String fileName) {
        if (null == symtabCommand || null == fileName) {
            return false;
        }

        try {
            is32 = symtabCommand.is32;
            isLittleEndian = symtabCommand.isLittleEndian;
            // 读取字符串表
            if (!stringTable.parseFile(symtabCommand, fileName)) {
                return false;
            }

            // 读取符号表
            BufferedInputStream bufferedInputStream;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(fileName));

                // 偏移至符号表起始处
                Util.skipBufferedInputStream(bufferedInputStream, symtabCommand.symOff);

                // 读取符号表
                for (int i = 0; i < symtabCommand.symNum; i++) {
                    // Each entry reads its full record even when it is then rejected, so the
                    // stream stays aligned on the next record.
                    MachSymtabEntry machSymtabEntry = new MachSymtabEntry();
                    if (machSymtabEntry.parseFile(bufferedInputStream)) {
                        symbolTable.add(machSymtabEntry);
                    }
                }

                // 按地址对符号表进行排序
                Collections.sort(symbolTable, new Comparator<MachSymtabEntry>() {
                    @Override
                    public int compare(MachSymtabEntry a, MachSymtabEntry b) {
                        return Long.compare(a.startAddress, b.startAddress);
                    }
                });

                // 寻找段、修正符号结束地址
                fillSymtab(sectionTable);

                // Counted after fillSymtab, so symbols it removed are not included.
                functionNum = symbolTable.size();

            } catch (Exception e) {
                System.err.println("[MachSymtabParser]文件打开失败!");
                e.printStackTrace();
                return false;
            }

            bufferedInputStream.close();
        } catch (Exception e) {
            System.err.println("[MachSymtabParser]符号表解析失败!");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 剔除起始地址在所在section之前的符号，并修正各符号的结束地址
     *
     * @param sectionTable section表
     */
    private void fillSymtab(Vector<MachSymtabInfoReader.Section> sectionTable) {
        MachSymtabInfoReader.Section section = null;
        for (int i = 0; i < symbolTable.size() - 1; i++) {
            // indexOfsection is 1-based while sectionTable is 0-based; for example, section number
            // 1 reads sectionTable.get(0).
            section = sectionTable.get(symbolTable.get(i).indexOfsection - 1);
            if (symbolTable.get(i).startAddress < section.addr) {
                // After the removal, i-- makes the next pass look at the entry that moved into
                // slot i.
                symbolTable.remove(i--);
                continue;
            }

            // 不在一节内，直接给该函数结束地址赋值为其section的结束地址
            if (symbolTable.get(i).indexOfsection != symbolTable.get(i + 1).indexOfsection) {
                // When the next symbol lies in another section, this one runs to its section's
                // end; for example, addr 0x1000 with size 0x200 gives 0x1200.
                symbolTable.get(i).endAddress = section.addr + section.size;
            } else {
                symbolTable.get(i).endAddress = symbolTable.get(i + 1).startAddress;
            }
        }

        // 处理最后一个函数
        section = sectionTable.get(symbolTable.lastElement().indexOfsection - 1);
        // The loop stops one short so that i+1 stays in range, so the last entry is handled here:
        // it always ends at its section's end and is not checked against the section start.
        symbolTable.lastElement().endAddress = section.addr + section.size;
    }

    /**
     * 将符号表按起始地址、结束地址、类型、段、函数名的形式打印出来
     */
    public void print() {
        for (int i = 0; i < symbolTable.size(); i++) {
            // Each symbol prints as one tab-separated line of start, end, type, section number and
            // name.
            System.out.printf("0x%08x", symbolTable.get(i).startAddress);
            System.out.printf("\t0x%08x", symbolTable.get(i).endAddress);
            System.out.printf("\t0x%02x", symbolTable.get(i).type);
            System.out.print("\t" + symbolTable.get(i).indexOfsection);
            System.out.println("\t" + symbolTable.get(i).symbolName);
        }
        System.out.printf("[MachSymtabParser]共有%d个符号\n", symbolTable.size());
    }

    /**
     * 符号表项
     */
    /*
	 *  struct nlist_64 {
	 *      union {
	 *      uint32_t  n_strx;				0,4b
	 *      } n_un;
	 *      uint8_t n_type;					4,1-1b
	 *      uint8_t n_sect;					5,1-1b
	 *      uint16_t n_desc;				6,2-1b
	 *      uint64_t n_value;				8,8b
	 */
    public class MachSymtabEntry {
        /**
         * Record sizes: 12 bytes with a 4-byte value in 32-bit images, and 16 bytes with an 8-byte
         * value in 64-bit ones.
         */
        public static final long SIZE_32 = 12L;
        public static final long SIZE_64 = 16L;

        /**
         * checkType keeps an entry only when the type bits under TYPE_MASK equal TYPE_SEC, meaning
         * the symbol is defined in a section; for example, 0x0f masks to 0x0e and passes, while
         * 0x01 masks to 0x00 and fails.
         */
        public static final long TYPE_MASK = 0x0E;
        public static final long TYPE_SEC = 0xE;
        public static final long TYPE_ABS = 0x2;

        public String symbolName = null;

        public long indexOfStrtab = 0;                       // 符号名在字符串表中的偏移
        public int type = 0x0;               //8位
        public int indexOfsection = 0x0;     //8位
        public int additionalInfo = 0x0;     //16位
        public long startAddress = 0x0;

        public long endAddress = 0x0;


        private boolean checkType() {
            if (TYPE_SEC == (type & TYPE_MASK)) {
                return true;
            } else {
                return false;
            }
        }

        private boolean parseFile(BufferedInputStream bufferedInputStream) {
            if (null == bufferedInputStream) {
                return false;
            }

            try {
                byte[] b4 = new byte[4];
                byte[] b2 = new byte[2];
                byte[] b8 = new byte[8];

                bufferedInputStream.read(b4);
                indexOfStrtab = Util.byteArrayToInt(b4, isLittleEndian) & ~0L;
                // The name is looked up as soon as its offset is read, which is why the string
                // table must be loaded before any entry.
                symbolName = stringTable.getString(indexOfStrtab);

                // Single-byte reads are masked to the range 0 to 255.
                type = bufferedInputStream.read() & 0xff;
                indexOfsection = bufferedInputStream.read() & 0xff;

                bufferedInputStream.read(b2);
                additionalInfo = Util.byteArrayToShort(b2, isLittleEndian) & 0xffff;

                if (is32) {
                    bufferedInputStream.read(b4);
                    startAddress = Util.byteArrayToInt(b4, isLittleEndian) & 0xFFFFFFFFL;
                } else {
                    bufferedInputStream.read(b8);
                    startAddress = Util.byteArrayToLong(b8, isLittleEndian);
                }

                // A false result for a filtered type makes the caller discard the entry.
                return checkType();

            } catch (Exception e) {
                System.err.println("[SymtabEntry]符号解析失败!");
                e.printStackTrace();
            }

            return false;

        }

    }

}
