/*
 * Decodes one 16-byte symbol record from the stream's current position, reading in order the name
 * index, value, size, info byte, other byte and section index. It then fills the text fields from
 * three static lookup tables shared by all instances. Unknown type and binding codes become ERROR,
 * and an unlisted section index becomes its decimal number. The name stays the numeric name index
 * until setSymbolName receives a real name. A FUNC symbol with a nonzero section index is flagged
 * as a function and given its address range.
 */
package com.tencent.bugly.elfparser.section.symtab;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 符号表中每个单元记录的内容
 */
public class ElfSymbolTableEntry {
    /**
     * Keys are the low four bits of the info byte.
     */
    public static HashMap<Integer, String> symbolTypeTable = new HashMap<Integer, String>();
    /**
     * Keys are the high four bits of the info byte.
     */
    public static HashMap<Integer, String> symbolBindTypeTable = new HashMap<Integer, String>();
    /**
     * Keys are section index values read as unsigned 16-bit numbers.
     */
    public static HashMap<Integer, String> sectionSpecialIndexTable = new HashMap<Integer, String>();

    static {
        symbolTypeTable.put(0, "NOTYPE");
        symbolTypeTable.put(1, "OBJECT");
        symbolTypeTable.put(2, "FUNC");
        symbolTypeTable.put(3, "SECTION");
        symbolTypeTable.put(4, "FILE");
        symbolTypeTable.put(13, "LOPROC");
        symbolTypeTable.put(15, "HIPROC");
    }

    static {
        symbolBindTypeTable.put(0, "LOCAL");
        symbolBindTypeTable.put(1, "GLOBAL");
        symbolBindTypeTable.put(2, "WEAK");
        symbolBindTypeTable.put(13, "LOPROC");
        symbolBindTypeTable.put(15, "HIPROC");
    }

    static {
        sectionSpecialIndexTable.put(0, "UNDEF");
        sectionSpecialIndexTable.put(0xFF00, "LORESERVE");
        sectionSpecialIndexTable.put(0xFF00, "LOPROC");
        sectionSpecialIndexTable.put(0xFFF1, "ABS");
        sectionSpecialIndexTable.put(0xFFF2, "COMMON");
        sectionSpecialIndexTable.put(0xFFFF, "HIRESERVE");
    }

    public int indexOfTable = -1;
    public int nameIndex = -1; //Elf32_word
    public String symbolName = "";
    public int symbolValue = 0; //Elf32_addr
    public int symbolSize = 0; //Elf32_word,如果对象大小为0，size为0
    public byte symbolInfo = 0; //低四位为类型，高四位为绑定属性
    public String symbolType = null;
    public String symbolBindType = null;
    public byte otherInfo = 0; //未定义
    public short indexOfSectionHeaderTable = 0; //Elf32_Half，
    public String meaningOfIndex = "";
    private byte[] shortByteArray = new byte[2]; //存放两字节整型的缓冲数组
    private byte[] intByteArray = new byte[4]; //存放四字节整型的缓冲数组
    public boolean isFunction = false; //表示是否为函数
    private static final int FUNCTION_TYPE_NUMBER = 2; //函数的类型值
    /**
     * Both stay -1 unless setSymbolType marks the symbol as a function.
     */
    public int startAddress = -1;
    public int endAddress = -1; //函数的起始、终止地址

    public ElfSymbolTableEntry() {

    }

    public ElfSymbolTableEntry(BufferedInputStream dis) {

        parseFile(dis);
    }

    /**
     * Stores the entry's position in the table before parsing.
     */
    public ElfSymbolTableEntry(BufferedInputStream dis, int index) {

        this.indexOfTable = index;
        parseFile(dis);
    }

    /**
     * Returns false for a null stream or when reading throws. The derived fields are set only
     * after every raw field is read, because setSymbolType needs the value, size and section
     * index.
     */
    public boolean parseFile(BufferedInputStream dis) {
        boolean ret = false;
        if (dis == null) {
            return ret;
        } else {
            try {
                dis.read(intByteArray);
                nameIndex = Util.byteArrayToInt(intByteArray);
                dis.read(intByteArray);
                symbolValue = Util.byteArrayToInt(intByteArray);
                dis.read(intByteArray);
                symbolSize = Util.byteArrayToInt(intByteArray);
                symbolInfo = (byte) dis.read();
                otherInfo = (byte) dis.read();
                dis.read(shortByteArray);
                indexOfSectionHeaderTable = Util.byteArrayToShort(shortByteArray);
                setSymbolName(null); //设置无意义的符号名，等待之后的命名操作
                setIndexMeaning();
                setSymbolType();
                setSymbolBindType();
                ret = true;
            } catch (IOException e) {
                System.out.println("文件错误，请检查！");
                e.printStackTrace();
            } catch (Exception e1) {
                System.out.println("符号表解析错误，请检查！");
                e1.printStackTrace();
            }
        }
        return ret;
    }

    private void setIndexMeaning() {
        // The mask reads the signed short as unsigned, so 0xFFF1, stored as -15, looks up 65521
        // and yields ABS. Indexes not in the table print as their signed decimal value.
        meaningOfIndex = sectionSpecialIndexTable.get(indexOfSectionHeaderTable & 0xFFFF);
        if (meaningOfIndex == null) {
            meaningOfIndex = Integer.toString(indexOfSectionHeaderTable);
        }
    }

    /**
     * A null or empty name falls back to the name index as text, e.g. 27 gives "27".
     */
    public void setSymbolName(String name) {
        if (name == null || name.isEmpty()) {
            symbolName = String.valueOf(nameIndex);
        } else {
            symbolName = name;
        }
    }

    private void setSymbolType() {
        // Example: info 0x12 gives type 2, which is FUNC.
        int type = symbolInfo & 0x0F;
        symbolType = symbolTypeTable.get(type);
        // Section index 0 is UNDEF, so functions that are only referenced and not defined in this
        // file are not flagged.
        if (FUNCTION_TYPE_NUMBER == type && indexOfSectionHeaderTable != 0) //则为函数
        {
            isFunction = true;
            startAddress = symbolValue; //函数的起始地址
            // Example: value 0x1000 and size 0x40 give the range 0x1000 to 0x1040.
            endAddress = symbolValue + symbolSize; //函数的结束地址

        }
        if (symbolType == null) {
            symbolType = "ERROR";
        }
    }

    private void setSymbolBindType() {
        // Masking with 0xFF first stops the sign bit from spreading: info 0xD2 is -46 as a byte,
        // but 0xD2 >> 4 is 13, which maps to LOPROC.
        int bindType = (symbolInfo & 0xFF) >> 4;
        symbolBindType = symbolBindTypeTable.get(bindType);
        if (symbolBindType == null) {
            symbolBindType = "ERROR";
        }
    }

    /**
     * Prints one row: the value as eight hex digits, then size, type, binding, section index text
     * and name.
     */
    public void printSymbolInfo() {
        System.out.printf("%08x ", symbolValue);
        System.out.printf("%5d ", symbolSize);
        System.out.printf("%-7s ", symbolType);
        System.out.printf("%-8s ", symbolBindType);
        System.out.printf("%6s ", meaningOfIndex);
        System.out.printf("%s \n", symbolName);
    }
}
