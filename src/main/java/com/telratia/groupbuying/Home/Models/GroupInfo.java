/*
 * Plain item record for category lists in which every field, prices and coordinates included, is a
 * String. ProductListAdapter shows the prices exactly as stored.
 */
package com.telratia.groupbuying.Home.Models;

import java.io.Serializable;

/**
 ** 类描述：分类列表中的团购项
 */
public class GroupInfo implements Serializable {
    public String gid;
    public String sort_id;
    public String g_name;
    public String p_cid;
    public String sid;
    public String pic;
    public String before_price;
    public String now_price;
    public String g_type;
    public String sell_num;
    public String brief;
    public String lat;
    public String lng;
    public String gd_lat;
    public String gd_lng;
    public String map_icon;

}
