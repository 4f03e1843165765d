/*
 * Holds a title and type string pair, set once through the constructor.
 */
package com.telratia.groupbuying.Base.Models;

public class CateOrderInfo
{
	public String orderTitle;

	public String orderType;

	public CateOrderInfo(String orderTitle, String orderType)
	{
		this.orderTitle = orderTitle;

		this.orderType = orderType;
	}
}
