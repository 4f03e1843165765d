/*
 * Does money arithmetic through BigDecimal built from each double's shortest decimal text. This
 * avoids the binary error of plain double math, and the results are converted back to double.
 */
package com.telratia.groupbuying.Base.Utilitys;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算：金额的加、减、乘与四舍五入
 */
public class ArithUtil {

	public static double add(double v1, double v2) {
		// Going through Double.toString matters: 0.1 + 0.2 gives 0.3 here, while plain double
		// addition gives 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/**
	 * 四舍五入到 scale 位小数，如 round(2.345, 2) = 2.35
	 */
	public static double round(double v, int scale) {
		// BigDecimal("2.345") rounds half-up to 2.35, whereas new BigDecimal(2.345) holds 2.34499…
		// and would round to 2.34.
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
