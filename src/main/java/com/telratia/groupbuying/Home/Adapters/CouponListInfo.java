/*
 * Wraps a list of CouponInfo in field l; Serializable like its elements.
 */
package com.telratia.groupbuying.Home.Adapters;

import java.io.Serializable;
import java.util.ArrayList;

/************************************************************
 * 优惠券
 * 我的积分的ListView中每一条目的信息封装
 */
public class CouponListInfo implements Serializable
{
	public ArrayList<CouponInfo> l;
}
