/*
 * Holds home-page pictures in l alongside the string v.
 */
package com.telratia.groupbuying.Home.Models;

import java.util.ArrayList;

/**
 ** 类描述：首页配图
 */
public class HomePicListInfo {
    public String v;
    public ArrayList<HomePicInfo> l;

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing HomePicListInfo.
     */
    public class HomePicInfo {
        public String pic;
        public String title;
        public String desc;
    }
}
