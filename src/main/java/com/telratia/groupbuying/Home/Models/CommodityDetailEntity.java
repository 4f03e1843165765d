/*
 * Commodity detail response: a GroupDetailEntity whose detail is a CommodityDetailInfo carrying
 * attribute and postage data.
 */
package com.telratia.groupbuying.Home.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 ** 类描述：商品详情返回的结果
 */
public class CommodityDetailEntity extends GroupDetailEntity implements Serializable {

    /**
     * This field hides the parent's private detail, and getDetail and isCollect are overridden to
     * read it. setDetail below overloads rather than overrides, so which field gets written
     * depends on the argument's static type.
     */
    private CommodityDetailInfo detail;

    @Override
    public CommodityDetailInfo getDetail() {
        return detail;
    }

    public void setDetail(CommodityDetailInfo detail) {
        this.detail = detail;
    }

    @Override
    public boolean isCollect() {
        return detail != null && detail.is_collect != null && detail.is_collect.equals("1");
    }


    public static class CommodityDetailInfo extends GroupDetailInfo implements Serializable {
        public String attr_name;
        public String select_attr_name;
        public String group_name;
        public String attr_id;
        public String integral_scanle;
        public ArrayList<AttributeInfo> attr;
        public String postage;

    }

    public static class AttributeInfo implements Serializable {
        public String ga_name;
        public String ga_id;
        public String ga_price;
        public String postage;
    }
}
