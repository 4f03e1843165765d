/*
 * Cart entry: inherited product detail fields plus row state flags, display price text and the
 * cart id used for deletion.
 */
package com.telratia.groupbuying.ShoppingCart.Models;

import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;

import java.io.Serializable;

public class ShopCartInfo extends CommodityDetailEntity.CommodityDetailInfo implements Serializable {
	public boolean isEdit = false;
	public boolean isSelected = false;
	
	public String now_price_str;
	
	public String cid;
}
