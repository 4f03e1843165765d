/*
 * Builds home-page entry tiles as CateInfo entries. Each adds a drawable resource id and stores
 * the int id as text in cid, so 3 becomes "3".
 */
package com.telratia.groupbuying.Home.Models;

import com.telratia.groupbuying.AllCategory.Models.CateInfo;

import java.io.Serializable;

/**
 ** 类描述：首页特色入口，搜索入口，全部分类入口
 */
public class ClassGridInfo extends CateInfo implements Serializable {
    public int imageRes;

    public ClassGridInfo(int id_, String title_, int imageRes_) {
        name = title_;
        cid = String.valueOf(id_);
        imageRes = imageRes_;
        // The three-argument constructor always sets is_commodity to false.
        is_commodity = false;
    }

    public ClassGridInfo(int id_, String title_, int imageRes_, boolean is_commodity_) {
        name = title_;
        cid = String.valueOf(id_);
        imageRes = imageRes_;
        is_commodity = is_commodity_;
    }
}
