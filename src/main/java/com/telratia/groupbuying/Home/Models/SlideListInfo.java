/*
 * Home slide list in l. HomePageInfo.slide reuses the SlideInfo type.
 */
package com.telratia.groupbuying.Home.Models;

import java.util.ArrayList;

/**
 ** 类描述：首页滑动列表
 */
public class SlideListInfo {
    public ArrayList<SlideInfo> l;

    public static class SlideInfo {
        public String sid;
        public String title;
        public String pic;
        public String url;
        public String type;
        public String id_type;
        public String id;
    }
}
