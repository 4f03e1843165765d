/*
 * Models the group-buying item detail response: gallery images, comments, other offers and the
 * main detail. GroupDetailInfo extends GroupInfo with shop, payment and offset fields. isCollect
 * reads the is_collect flag from detail, and CommodityDetailEntity overrides both getDetail and
 * isCollect to use its own detail field.
 */
package com.telratia.groupbuying.Home.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 ** 类描述：团购商品详情
 */
public class GroupDetailEntity implements Serializable {

    public ArrayList<GalleryInfo> gallery;
    public ArrayList<CommentInfo> comment;
    /**
     * other and detail are private and reached through getters and setters, which subclasses can
     * override.
     */
    private ArrayList<OtherGroupInfo> other;
    private GroupDetailInfo detail;

    public GroupDetailInfo getDetail() {
        return detail;
    }

    public void setDetail(GroupDetailInfo detail) {
        this.detail = detail;
    }

    public ArrayList<OtherGroupInfo> getOther() {
        return other;
    }

    public void setOther(ArrayList<OtherGroupInfo> other) {
        this.other = other;
    }

    /**
     * Returns true only when detail and is_collect are both non-null and is_collect is exactly
     * "1". "0", null or a missing detail all give false.
     */
    public boolean isCollect() {
        return detail != null && detail.is_collect != null && detail.is_collect.equals("1");
    }

    public static class GroupDetailInfo extends GroupInfo implements Serializable {
        public String average_score;
        public String max_offset_money;
        public String max_offset_integral;
        public String max_offset_num;
        public String can_get_point;
        public String is_support_pay_cash;
        public String is_offset;
        public String address;
        public String mobile;
        public String shop_name;
        public String share_url;
        public String num;
        public String pic_url;
        public String buy_note_url;
        public String is_collect;
        public String integral_scanle;
        public String offset_scale;
        public String total_comment_num;
        public String combo_url;
        public ArrayList<String> mobile_list;
        public ArrayList<SupportOption> support_option;

        public static class SupportOption implements Serializable {
            public String pic;
            public String name;
            public String color;
        }

        /**
         * Maps the string flag to a boolean: "1" gives true, and "0" or null give false. Anything
         * else goes to Boolean.parseBoolean, so "TRUE" gives true while "yes" gives false.
         */
        public boolean supportPayCash() {
            boolean flag = false;
            if (is_support_pay_cash != null) {
                if (is_support_pay_cash.equals("1")) {
                    flag = true;
                } else if (is_support_pay_cash.equals("0")) {
                    flag = false;
                } else {
                    flag = Boolean.parseBoolean(is_support_pay_cash);
                }
            }
            return flag;
        }
    }

    public static class GalleryInfo implements Serializable {
        public String pic;
        public String desc;
    }

    public static class CommentInfo implements Serializable {
        public String u_name;
        public String score;
        public String add_time;
        public String sort_id;
        public String content;
        public ArrayList<Pics> pics;

        public static class Pics implements Serializable {
            public String thumb;
            public String original;
        }
    }

    /**
     * The lighter item shape listed by OtherGroupAdapter, with its prices kept as strings.
     */
    public static class OtherGroupInfo implements Serializable {
        public String gid;
        public String g_name;
        public String before_price;
        public String now_price;
    }


}
