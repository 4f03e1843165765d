/*
 * Extends an order list entry with the detail fields of one order, such as payment, delivery and
 * refund values, plus a list of codes held in GCodeInfo entries, all serializable.
 */
package com.telratia.groupbuying.Mine.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailInfo extends OrderListInfo.OrderInfo implements Serializable {
	
	public String end_time ;
	public String pay_time ;
	public String time_desc ;
	
	public String address ;
	public String consignee ; 
	public String u_mobile ;
	public String deliver_mobile ;
	
	public String postage ;
	public String offset_integral ; 
	public String offset_money ; 
	
	public String refund_detail_url ; 
	public String express_url;
	public String note;
	public String can_refund;
	public String is_use;
	
	public String combo_url;
	public String comment_score;
	public String order_sn;
	public String time;
	public String max_comment_pic;
	public String goods_attr;
	
	public String group_name;
	public String now_price;
	public String before_price;
	public String brief;
	/**
	 * True only for the exact string "1"; null, "0" or any other value means no refund.
	 */
	public boolean canRefund()
	{
		boolean result = false;
		
		if (can_refund!=null && can_refund.equals("1")) {
			result = true;
		}
		
		return result;
	}
	
	public ArrayList<GCodeInfo> g_code_list;
	/**
	 * One code of the order with its own use flag and its status text and colour.
	 */
	public static class GCodeInfo implements Serializable
	{
		public String g_code;
		public String is_use;
		public String s_str;
		public String str_color;
	}
}
