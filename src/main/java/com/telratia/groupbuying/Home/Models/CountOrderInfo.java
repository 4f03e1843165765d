/*
 * Holds the postage returned when the order total is calculated.
 */
package com.telratia.groupbuying.Home.Models;

/**
 ** 类描述：计算总价
 */
public class CountOrderInfo {
    public String postage;
}
