/*
 * Names the action strings passed between screens to signal that addresses, the cart, user info,
 * collections or sales counts changed; each value equals its field name.
 */
package com.telratia.groupbuying.Base.Singleton;

public class BroadcastAction {
	
	/** 更新配送地址 */
	public static String ACTION_ADDRESS_UPDATE = "ACTION_ADDRESS_UPDATE";
	
	/** 删除配送地址 */
	public static String ACTION_ADDRESS_DELETE = "ACTION_ADDRESS_DELETE";
	
	/** 更新购物车 */
	public static String ACTION_SHOPPING_CART_UPDATE = "ACTION_SHOPPING_CART_UPDATE";
	
	/** 更新用户信息 */
	public static String ACTION_USER_INFO_UPDATE = "ACTION_USER_INFO_UPDATE";
	
	/** 更新收藏信息 */
	public static String ACTION_COLLECT_UPDATE = "ACTION_COLLECT_UPDATE";
	
	/** 更新商品销量 */
	public static String ACTION_SELL_NUM_UPDATE = "ACTION_SELL_NUM_UPDATE";
}
