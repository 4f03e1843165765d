/*
 * Wraps the user's integral balance, held as a string, inside info.
 */
package com.telratia.groupbuying.Home.Models;

import java.io.Serializable;

/**
 ** 类描述：我的积分返回
 */
public class MyIntegralInfo implements Serializable {
    public Info info;

    public static class Info implements Serializable {
        public String integral;
    }
}
