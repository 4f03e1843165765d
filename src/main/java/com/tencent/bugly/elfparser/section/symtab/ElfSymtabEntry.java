/*
 * Decodes one 32-bit ELF symbol-table entry from a stream into public fields and turns its packed
 * codes into readable labels. parseFile reads the six raw fields in their on-disk order. It then
 * derives the name placeholder, section label, type and binding through the three static lookup
 * tables. Only function symbols in a real section get an address range that callers can test
 * against.
 */
package com.tencent.bugly.elfparser.section.symtab;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ElfSymtabEntry {

    private static final int FUNCTION_TYPE_NUMBER = 0x02;

    /**
     * Lookup tables from raw codes to labels, shared by all entries and filled once in the static
     * block; a code absent from a table yields null, which each setter replaces with a fallback.
     */
    public static HashMap<Integer, String> symbolTypeTable = new HashMap<Integer, String>();
    public static HashMap<Integer, String> symbolBindTypeTable = new HashMap<Integer, String>();
    public static HashMap<Integer, String> sectionSpecialIndexTable = new HashMap<Integer, String>();

    /**
     * Position of this entry in its table as passed to parseFile; stays -1 for the no-argument
     * constructor.
     */
    public int indexOfTable = -1;

    public int     nameIndex                 = -1;
    public String  symbolName                = "";
    public int     symbolValue               = 0;
    public int     symbolSize                = 0;
    public byte    symbolInfo                = 0;
    public String  symbolType                = null;
    public String  symbolBindType            = null;
    public byte    otherInfo                 = 0;
    public short   indexOfSectionHeaderTable = 0;
    public String  meaningOfIndex            = "";
    public boolean isFunction                = false;
    /**
     * Set only for functions, from symbolValue and symbolValue + symbolSize; both stay -1
     * otherwise.
     */
    public int     startAddress              = -1;
    public int     endAddress                = -1;

    /**
     * Byte order used by parseFile; it must be set before parsing, so entries built through the
     * parsing constructors always decode as little-endian.
     */
    public boolean isLittleEndian = true;

    static {
        symbolTypeTable.put(0x00, "NOTYPE");
        symbolTypeTable.put(0x01, "OBJECT");
        symbolTypeTable.put(0x02, "FUNC");
        symbolTypeTable.put(0x03, "SECTION");
        symbolTypeTable.put(0x04, "FILE");
        symbolTypeTable.put(0x0d, "LOPROC");
        symbolTypeTable.put(0x0f, "HIPROC");

        symbolBindTypeTable.put(0x00, "LOCAL");
        symbolBindTypeTable.put(0x01, "GLOBAL");
        symbolBindTypeTable.put(0x02, "WEAK");
        symbolBindTypeTable.put(0x0d, "LOPROC");
        symbolBindTypeTable.put(0x0f, "HIPROC");

        sectionSpecialIndexTable.put(0x0000, "UNDEF");
        sectionSpecialIndexTable.put(0xff00, "LORESERVE");
        sectionSpecialIndexTable.put(0xff00, "LOPROC");
        sectionSpecialIndexTable.put(0xfff1, "ABS");
        sectionSpecialIndexTable.put(0xfff2, "COMMON");
        sectionSpecialIndexTable.put(0xffff, "HIRESERVE");
    }

    public ElfSymtabEntry() {

    }

    public ElfSymtabEntry(BufferedInputStream dis) {
        parseFile(dis, 0);
    }

    public ElfSymtabEntry(BufferedInputStream dis, int index) {
        parseFile(dis, index);
    }

    /**
     * Reads 16 bytes from the stream's current position, so repeated calls on one stream walk
     * consecutive entries. Returns false on a null stream or any exception, leaving fields partly
     * filled.
     */
    public boolean parseFile(BufferedInputStream dis, int index) {
        boolean resultValue = false;
        do {
            if (null == dis) {
                break;
            }

            try {
                indexOfTable = index;
                byte[] shortByteArray = new byte[2];
                byte[] intByteArray = new byte[4];

                dis.read(intByteArray);
                nameIndex = Util.byteArrayToInt(intByteArray, isLittleEndian);

                dis.read(intByteArray);
                symbolValue = Util.byteArrayToInt(intByteArray, isLittleEndian);

                dis.read(intByteArray);
                symbolSize = Util.byteArrayToInt(intByteArray, isLittleEndian);

                symbolInfo = (byte)dis.read();
                otherInfo = (byte)dis.read();
                dis.read(shortByteArray);
                indexOfSectionHeaderTable = Util.byteArrayToShort(shortByteArray, isLittleEndian);

                setSymbolName(null);
                setIndexMeaning();
                setSymbolType();
                setSymbolBindType();

                resultValue = true;

            } catch (IOException ioe) {
                System.out.println("文件错误，请检查！");
                ioe.printStackTrace();
            } catch (Exception e) {
                System.out.println("符号表解析错误，请检查！");
                e.printStackTrace();
            }
        } while (false);

        return resultValue;
    }

    /**
     * Masking turns the signed short into 0..65535, so stored index 0xfff1 gives the label ABS
     * instead of -15; an index not in the table, such as 5, becomes its decimal text.
     */
    private void setIndexMeaning() {
        int index = indexOfSectionHeaderTable & 0x0ffff;
        meaningOfIndex = sectionSpecialIndexTable.get(index);
        if (null == meaningOfIndex) {
            meaningOfIndex = Integer.toString(indexOfSectionHeaderTable);
        }
    }

    /**
     * A null or empty name falls back to the decimal string-table offset, which is what parseFile
     * stores until a caller supplies the resolved name.
     */
    public void setSymbolName(String name) {
        if (null == name || name.isEmpty()) {
            symbolName = String.valueOf(nameIndex);
        } else {
            symbolName = name;
        }
    }

    /**
     * For info 0x12 the low nibble is 2, giving FUNC; with a non-zero section index, value 0x1000
     * and size 0x20 the range becomes 0x1000 to 0x1020, while a function with section index 0 gets
     * no range.
     */
    private void setSymbolType() {

        int index = (int)symbolInfo;
        index = index & 0x0f;
        symbolType = symbolTypeTable.get(index);

        if (FUNCTION_TYPE_NUMBER == index && 0 != indexOfSectionHeaderTable) {
            isFunction = true;
            startAddress = symbolValue;
            endAddress = symbolValue + symbolSize;
        }

        if (null == symbolType) {
            symbolType = "ERROR";
        }
    }

    /**
     * Shifts out the type bits, so info 0x12 gives binding 1, GLOBAL.
     */
    private void setSymbolBindType() {
        int index = (int)symbolInfo;
        index = index >> 4;
        symbolBindType = symbolBindTypeTable.get(index);
        if (null == symbolBindType) {
            symbolBindType = "ERROR";
        }
    }

    /**
     * Prints value as eight hex digits, then size, type, binding, section label and name, padded
     * into fixed-width columns.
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
