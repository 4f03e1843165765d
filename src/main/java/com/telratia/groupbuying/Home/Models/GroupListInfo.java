/*
 * Holds one page of category list items as the list l.
 */
package com.telratia.groupbuying.Home.Models;

import java.util.ArrayList;

/**
 ** 类描述：分类列表
 */
public class GroupListInfo {
    public ArrayList<GroupInfo> l;
}
