/*
 * One coupon's fields, all kept as strings; Serializable so it can ride in an Intent or Bundle.
 */
package com.telratia.groupbuying.Home.Adapters;

import java.io.Serializable;

/************************************************************
 * 优惠券
 * 我的积分的ListView中每一条目的信息封装
 */
public class CouponInfo implements Serializable
{
	public String cid;
	public String c_name;
	public String c_price;
	public String pic;
	public String end_time;
	public String sort_id;
	public String url;
}
