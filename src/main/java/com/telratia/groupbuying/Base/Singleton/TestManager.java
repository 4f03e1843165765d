/*
 * Times code with System.nanoTime: runTimeStart returns a start stamp, and runTimeEnd logs the
 * elapsed seconds and returns its end stamp.
 */
package com.telratia.groupbuying.Base.Singleton;

import android.annotation.SuppressLint;
import android.util.Log;

@SuppressLint("DefaultLocale")
public class TestManager {

    /**
     * 开始计算一个运行时间
     * 
     * @return long
     */
    public static long runTimeStart() {
        long start = System.nanoTime();

        return start;
    }

    /**
     * 获取一个结束时间且返回间隔时间
     * 
     * @param tile
     * @param start
     * @return long
     */
    public static long runTimeEnd(String tile, long start) {
        long end = System.nanoTime();
        // For example, 1,500,000,000 ns gives "1.500000 (s)". The default locale sets the decimal
        // separator.
        String result = String.format("%f (s)", (double) (end - start) / 1000000000.0);

        if (tile != null) {
            Log.d(tile, result);
        }
        else {
            Log.d("时间间隔", result);
        }

        // Returns the end stamp, not the interval.
        return end;
    }

}
