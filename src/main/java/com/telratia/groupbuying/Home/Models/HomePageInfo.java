/*
 * Home page payload of slides, hot items and pictures.
 */
package com.telratia.groupbuying.Home.Models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 ** 类描述：首页信息
 */
public class HomePageInfo {
    public ArrayList<SlideListInfo.SlideInfo> slide;
    public ArrayList<GroupInfo> hot_list;
    public HomePicListInfo home_pic;


    /**
     * Writes the fastjson object back to a JSON string and parses it into HomePageInfo, matching
     * keys to field names.
     */
    public static HomePageInfo instance(JSONObject result) {
        return JSON.parseObject(result.toJSONString(), HomePageInfo.class);
    }
}
