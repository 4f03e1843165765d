package com.tencent.bugly.elfparser;

import java.util.Arrays;

/**
 * The ELF parser reads bytes with the same static helpers as the Mach-O parser; they are inherited
 * from machparser.Util. Only printString is ELF-specific.
 */
public class Util extends com.tencent.bugly.machparser.Util {

    /******************************************************************
     * 用法: 逐条打印字符串表中以0结尾的字符串及其偏移
     * @param ba 字符串表
     *******************************************************************/
    public static void printString(byte[] ba) {
        int start = 0;
        // A null table prints nothing. Trailing bytes with no closing 0 are never printed.
        for (int i = 0; null != ba && i < ba.length; i++) {
            if (0 == ba[i]) {
                // Consecutive zeros (empty strings) are skipped. For bytes {0, 'a', 0}, one line
                // "[     1] a" is printed; the number is the string's offset in the table.
                if (i > start) {
                    System.out.printf("[%6d] %s\n", start, byteArraytoString(Arrays.copyOfRange(ba, start, i)));
                }
                start = i + 1;
            }
        }
    }
}
