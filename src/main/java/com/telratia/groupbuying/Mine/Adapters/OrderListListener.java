/*
 * Delete callbacks: one receives a single order from a row's button, the other a list of integers.
 */
package com.telratia.groupbuying.Mine.Adapters;

import com.telratia.groupbuying.Mine.Models.OrderListInfo;

import java.util.ArrayList;

public interface OrderListListener {
	public void OnItemDelete(OrderListInfo.OrderInfo info);
	public void OnItemDelete(ArrayList<Integer> list);
}
