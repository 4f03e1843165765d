/*
 * Loads the symbol string table of a Mach-O file into memory using the offset and size from the
 * symtab load command, and returns NUL-terminated names by byte offset into it. parseFile must
 * succeed before getString is called.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/*
    该文件存储符号表中所需的字符串信息
    解析的方法应该通过 mach-o 的符号表加载命令信息得到字符串表的偏移
    该文件存储的即为字符串表的信息
 */

public class MachStringTable {

    private byte[] stringTable = null;

    public MachStringTable() {

    }

    public boolean parseFile(MachSymtabInfoReader.SymtabCommand symtabCommand, String fileName) {
        boolean resultValue = false;
        if (null == symtabCommand ||
            null == fileName) {
            return resultValue;
        }

        BufferedInputStream fileReader;
        try {
            fileReader = new BufferedInputStream(new FileInputStream(fileName));
        } catch (Exception e) {
            System.err.println("[MachStringTable]文件打开失败!");
            e.printStackTrace();
            return resultValue;
        }

        try {
            long fileLength = new File(fileName).length();
            // Rejects negative values, sizes too large for a byte array, and ranges past the end
            // of the file: with length 1000, strOff 900 and strSize 200, the check 200 > 1000 -
            // 900 fails the parse.
            if (symtabCommand.strOff < 0 ||
                symtabCommand.strSize < 0 ||
                symtabCommand.strSize > Integer.MAX_VALUE ||
                symtabCommand.strSize > fileLength - symtabCommand.strOff) {
                System.err.println("[MachStringTable]符号表字符串表解析失败!");
                fileReader.close();
                return resultValue;
            }

            Util.skipBufferedInputStream(fileReader, symtabCommand.strOff);

            stringTable = new byte[(int)symtabCommand.strSize];
            fileReader.read(stringTable);
            fileReader.close();

        } catch (Exception e) {
            System.err.println("[MachStringTable]符号表字符串表解析失败!");
            e.printStackTrace();
            return resultValue;
        }

        resultValue = true;
        return resultValue;
    }

    /**
     * Collects bytes from offset up to the first zero byte or the table end, one char per byte;
     * with table bytes 00 '_' 'm' 'a' 'i' 'n' 00, offset 1 gives "_main". Out-of-range offsets
     * print an error and return null.
     */
    public String getString(long offset) {
        if (offset >= 0 && offset < stringTable.length) {
            StringBuilder stringBuilder = new StringBuilder();
            int start = (int)offset;
            for (int i = start; i < stringTable.length; i++) {
                if (0 != stringTable[i]) {
                    stringBuilder.append((char)stringTable[i]);
                } else {
                    break;
                }
            }
            return stringBuilder.toString();
        } else {
            System.err.println("[MachStringTable]获取符号字符串失败：超过长度！");
            return null;
        }
    }
}
