/*
 * Holds a list of orders, l, whose entries keep every value as a string; getOrderType turns the
 * order_type string into an OrderType by parsing it and mapping the number through
 * OrderType.valueOf(int).
 */
package com.telratia.groupbuying.Mine.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListInfo implements Serializable{

	public ArrayList<OrderInfo> l ; 
	
	public static class OrderInfo implements Serializable{
		
		public String sort_id ;		// id
		
		public String gid ;			// groupbuying id
		
		public String oi_id ;		// order id
		
		public String to_pay_id ; 	
		
		public String pic ;			// 图片
		public String g_name ;		// 名字
		
		public String total_price ; 	// 总价 
		
		public String total_num ; 	// 总数量 
		
		public String order_type ;	// order type
		
		public String pay_status ;	// pay status
		
		public String s_str ;		// status content
		
		public String str_color ;	// status color
		
		public String g_type ; 		// group type
		
		
		/**
		 * OrderListAdapter shows the delete button in edit mode only when this is exactly "1".
		 */
		public String is_deletable;
		
		/**
		 * Order categories with their numeric codes; the constructor keeps the code in type.
		 */
		public static enum OrderType{
			ORDER_TYPE_UNKNOW(-1),
			ORDER_TYPE_ALL(0),
			ORDER_TYPE_WAIT_PAYMENT(1),
			ORDER_TYPE_WAIT_CONSUME(2),
			ORDER_TYPE_WAIT_DELIVER(3),
			ORDER_TYPE_WAIT_RECEIPT(4),
			ORDER_TYPE_WAIT_COMMENT(5),
			ORDER_TYPE_REFUND(6);
			
			private int type;
			OrderType(int type){
				this.type = type;
			}

			/**
			 * Overloads the built-in valueOf(String) with a lookup by number: 0 to 6 map to their
			 * constants and anything else, including -1, gives ORDER_TYPE_UNKNOW.
			 */
			public static OrderType valueOf(int type){
				OrderType result ;
				switch(type){
					case 0:
						result = ORDER_TYPE_ALL;
						break ;
					case 1:
						result = ORDER_TYPE_WAIT_PAYMENT;
						break ;
					case 2:
						result = ORDER_TYPE_WAIT_CONSUME;
						break ;
					case 3:
						result = ORDER_TYPE_WAIT_DELIVER;
						break ;
					case 4:
						result = ORDER_TYPE_WAIT_RECEIPT;
						break ;
					case 5: 
						result = ORDER_TYPE_WAIT_COMMENT;
						break ;
					case 6: 
						result = ORDER_TYPE_REFUND;
						break ;
					default:
						result = ORDER_TYPE_UNKNOW; 
						break ;
				}
				return result;
			}
		}
		
		/**
		 * A null order_type becomes -1 and so ORDER_TYPE_UNKNOW; "3" gives
		 * ORDER_TYPE_WAIT_DELIVER, while a non-numeric string makes parseInt throw
		 * NumberFormatException to the caller.
		 */
		public OrderType getOrderType(){
			int orderType = -1 ; 
			if(this.order_type != null){
				orderType = Integer.parseInt(this.order_type);
			}
			return OrderType.valueOf(orderType);
		}
	}
	
}
