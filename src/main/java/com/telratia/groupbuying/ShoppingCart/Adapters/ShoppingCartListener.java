/*
 * Callback base class with no-op defaults; callers override only the events they need.
 */
package com.telratia.groupbuying.ShoppingCart.Adapters;

import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;

import java.util.ArrayList;

public class ShoppingCartListener {
	public void onSelectedChanged(ArrayList<ShopCartInfo> list) {}
	public void onItemDelete(ShopCartInfo info) {}
}
