/*
 * Static helpers for reading binary file data: decode 2-, 4- and 8-byte arrays into short, int or
 * long in either byte order, skip bytes in a buffered stream, compare byte arrays, read a
 * zero-terminated byte string, format an elapsed time and check that a file can be read. The
 * public byte-order methods dispatch to private little- or big-endian decoders. The short and int
 * decoders narrow the result of the long decoder, so all byte assembly happens in two loops. None
 * of the methods keeps state between calls.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

public class Util {
    public static final int SHORT_BYTES_NUMBER = 2;
    public static final int INT_BYTES_NUMBER = 4;
    public static final int LONG_BYTES_NUMBER = 8;

    /**
     * Mask that turns a signed byte into its unsigned value 0..255 before it is merged into a
     * wider integer.
     */
    public static final int BYTE_FIX = 255;
    public static final int SHORT_FIX = 65535;
    /**
     * Failure value of the decoders, so a result of -1 cannot be told apart from decoding an array
     * whose bytes are all 0xFF.
     */
    public static final int INT_FIX = -1;

    public static final String CHARSET = "utf-8";

    public static final String SPLIT_LINE = "-----------------------------------------------------------------------------";

    /**
     * Picks the largest unit whose threshold the value strictly exceeds and truncates with integer
     * division. For example, 1500000000 ns gives "1" plus the seconds unit, while exactly
     * 1000000000 ns gives "1000" plus the milliseconds unit.
     */
    public static String getUsedTimeString(long nanoTime) {
        String retString;
        String timeString;
        long displayTime;

        if (nanoTime > 1000000000) {
            displayTime = nanoTime / 1000000000;
            timeString = "秒";
        } else if (nanoTime > 1000000) {
            displayTime = nanoTime / 1000000;
            timeString = "毫秒";
        } else if (nanoTime > 1000) {
            displayTime = nanoTime / 1000;
            timeString = "微秒";
        } else {
            displayTime = nanoTime;
            timeString = "纳秒";
        }
        retString = String.valueOf(displayTime) + timeString;

        return retString;
    }

    /******************************************************************
     * 用法: 用于在BufferedInputStream中跳过Number个字节
     * @param bis 待操作数
     * @param num 输入参数
     * @return boolean 返回执行结果
     *******************************************************************/
    public static boolean skipBufferedInputStream(BufferedInputStream bis, long num) {
        boolean retFlag = false;

        if (null != bis) {
            long rest = num;
            // Loops because one skip call may pass over fewer bytes than requested; a zero or
            // negative num skips nothing.
            while (0 < rest) {
                try {
                    rest -= bis.skip(rest);
                } catch (IOException e) {
                    System.err.println("[Util]移动文件指针出错：" + e.getMessage());
                    return retFlag;
                }
            }
            retFlag = true;
        }

        return retFlag;
    }

    /******************************************************************
     * 用法: ByteArray转String
     * @param ba 待转换的字节数组
     * @return String 转换后的String
     *******************************************************************/
    public static String byteArraytoString(byte[] ba) {
        StringBuilder ret = new StringBuilder();

        for (int i = 0; i < ba.length; i++) {
            // A zero byte ends the text in C style, and any bytes after it are ignored.
            if (0 == ba[i]) {
                break;
            }
            ret.append((char) ba[i]);
        }

        return ret.toString();
    }

    /******************************************************************
     * 用法: 用于比较ByteArray
     * @param ba1 待比较的ByteArray
     * @param ba2 待比较的ByteArray
     * @return boolean 比较结果
     *******************************************************************/
    public static boolean byteArrayCompare(byte[] ba1, byte[] ba2) {
        boolean ret = false;

        if (ba1.length == ba2.length) {
            try {
                for (int i = 0; i < ba1.length; i++) {
                    if (ba1[i] != ba2[i]) {
                        return ret;
                    }
                }
            } catch (Exception e) {
                System.err.println("[Util]compare错误，请检查！");
                e.printStackTrace();
            }
            // Reached only when every element matched, because a mismatch returns false from
            // inside the loop.
            ret = true;
        }

        return ret;
    }

    /******************************************************************
     * 用法: 将short的ByteArray转short,可选小端字节序或大端字节序
     * @param ba 待转换的short的ByteArray
     * @param isLittleEndian 是否是小端字节序
     * @return short 转换后的值
     *******************************************************************/
    public static short byteArrayToShort(byte[] ba, boolean isLittleEndian) {
        return isLittleEndian ? byteArrayToShortLE(ba) : byteArrayToShortBE(ba);
    }

    /******************************************************************
     * 用法: 将int的ByteArray转int,可选小端字节序或大端字节序
     * @param ba 待转换的int的ByteArray
     * @param isLittleEndian 是否是小端字节序
     * @return int 转换后的值
     *******************************************************************/
    public static int byteArrayToInt(byte[] ba, boolean isLittleEndian) {
        return isLittleEndian ? byteArrayToIntLE(ba) : byteArrayToIntBE(ba);
    }

    /******************************************************************
     * 用法: 将long的ByteArray转long,可选小端字节序或大端字节序
     * @param ba 待转换的long的ByteArray
     * @param isLittleEndian 是否是小端字节序
     * @return long 转换后的值
     *******************************************************************/
    public static long byteArrayToLong(byte[] ba, boolean isLittleEndian) {
        return isLittleEndian ? byteArrayToLongLE(ba) : byteArrayToLongBE(ba);
    }

    /******************************************************************
     * 用法: 将short的ByteArray转short,小端字节序
     * @param ba 待转换的short的ByteArray
     * @return short 转换后的值，失败时为-1
     *******************************************************************/
    private static short byteArrayToShortLE(byte[] ba) {
        short ret = INT_FIX;

        if (null != ba && ba.length <= SHORT_BYTES_NUMBER) {
            // The int decoder accepts up to 4 bytes, but the length check above has already
            // limited the array to 2.
            ret = (short) byteArrayToIntLE(ba);
        }

        return ret;
    }

    /******************************************************************
     * 用法: 将int的ByteArray转int,小端字节序
     * @param ba 待转换的int的ByteArray
     * @return int 转换后的值，失败时为-1
     *******************************************************************/
    private static int byteArrayToIntLE(byte[] ba) {
        int ret = INT_FIX;

        if (null != ba && ba.length <= INT_BYTES_NUMBER) {
            ret = (int) byteArrayToLongLE(ba);
        }

        return ret;
    }

    /******************************************************************
     * 用法: 将long的ByteArray转long,小端字节序
     * @param ba 待转换的long的ByteArray
     * @return long 转换后的值，失败时为-1
     *******************************************************************/
    private static long byteArrayToLongLE(byte[] ba) {
        long ret = INT_FIX;

        if (null != ba && ba.length <= LONG_BYTES_NUMBER) {
            try {
                ret = 0L;

                for (int i = ba.length - 1; i >= 0; i--) {
                    // Shifts by 8 bits, one byte, to make room for the next byte.
                    ret <<= LONG_BYTES_NUMBER;
                    // The BYTE_FIX mask stops negative bytes from sign-extending over the bits
                    // already collected.
                    ret |= ba[i] & BYTE_FIX;
                }
            } catch (Exception e) {
                System.err.println("[Util]byte数组转整型出错：" + e.getMessage());
                ret = INT_FIX;
                return ret;
            }
        }

        return ret;
    }

    /******************************************************************
     * 用法: 将short的ByteArray转short,大端字节序
     * @param ba 待转换的short的ByteArray
     * @return short 转换后的值，失败时为-1
     *******************************************************************/
    private static short byteArrayToShortBE(byte[] ba) {
        short ret = INT_FIX;

        if (null != ba && ba.length <= SHORT_BYTES_NUMBER) {
            ret = (short) byteArrayToIntBE(ba);
        }

        return ret;
    }

    /******************************************************************
     * 用法: 将int的ByteArray转int,大端字节序
     * @param ba 待转换的int的ByteArray
     * @return int 转换后的值，失败时为-1
     *******************************************************************/
    private static int byteArrayToIntBE(byte[] ba) {
        int ret = INT_FIX;

        if (null != ba && ba.length <= INT_BYTES_NUMBER) {
            ret = (int) byteArrayToLongBE(ba);
        }

        return ret;
    }

    /******************************************************************
     * 用法: 将long的ByteArray转long,大端字节序
     * @param ba 待转换的long的ByteArray
     * @return long 转换后的值，失败时为-1
     *******************************************************************/
    private static long byteArrayToLongBE(byte[] ba) {
        long ret = INT_FIX;

        if (null != ba && ba.length <= LONG_BYTES_NUMBER) {
            try {
                ret = 0L;

                for (int i = 0; i < ba.length; i++) {
                    ret <<= LONG_BYTES_NUMBER;
                    ret |= ba[i] & BYTE_FIX;
                }
            } catch (Exception e) {
                System.err.println("[Util]byte数组转整型出错：" + e.getMessage());
                ret = INT_FIX;
                return ret;
            }
        }

        return ret;
    }

    /******************************************************************
     * 用法: 将short的ByteArray转short,小端字节序
     * @param ba 待转换的short的ByteArray
     * @return short 转换后的值
     *******************************************************************/
    public static short byteArrayToShort(byte[] ba) {
        return byteArrayToShortLE(ba);
    }

    /******************************************************************
     * 用法: 将int的ByteArray转int,小端字节序
     * @param ba 待转换的int的ByteArray
     * @return int 转换后的值
     *******************************************************************/
    public static int byteArrayToInt(byte[] ba) {
        return byteArrayToIntLE(ba);
    }

    /******************************************************************
     * 用法: 将long的ByteArray转long,小端字节序
     * @param ba 待转换的long的ByteArray
     * @return long 转换后的值
     *******************************************************************/
    public static long byteArrayToLong(byte[] ba) {
        return byteArrayToLongLE(ba);
    }

    /******************************************************************
     * 用法: 检查文件是否存在且可读
     * @param filePath 待检查的文件路径名
     * @return boolean 执行结果
     *******************************************************************/
    public static boolean checkFileReadable(String filePath) {
        boolean ret = false;

        if (null != filePath) {
            File f = new File(filePath);

            if (!f.exists()) {
                System.err.println("[Util]文件不存在：" + filePath);
            } else if (!f.canRead()) {
                System.err.println("[Util]不具有文件读取权限：" + filePath);
            } else {
                // 选取的文件可以正常读取
                ret = true;
            }
        }

        return ret;
    }
}
