/*
 * Holds one page of comments as the list l, reusing CommentInfo.
 */
package com.telratia.groupbuying.Home.Models;

import java.util.ArrayList;

/**
 ** 类描述：评论
 */
public class CommentListInfo {
    public ArrayList<GroupDetailEntity.CommentInfo> l;
}
