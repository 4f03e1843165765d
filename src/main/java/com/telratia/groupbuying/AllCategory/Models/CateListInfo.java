/*
 * Serializable container for the category list: a version string, the top-level category trees in
 * l, and two lists of sort options, each pairing a key with its display text.
 */
package com.telratia.groupbuying.AllCategory.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 品类数据列表信息
 */
@SuppressWarnings("serial")
public class CateListInfo implements Serializable {

	public SortList sort_list; //分类集合定义
	public String v;  //分类的版本号
	public ArrayList<CateInfo> l; //具体品类列表
	
	public static class SortList {
		public ArrayList<SortInfo> goods_sort; //商品排序列表
		public ArrayList<SortInfo> group_sort; //拼购排序列表
	}
	
	public static class SortInfo {
		public String k; //每种品类排序的唯一标识
		public String v; //每种品类排序的显示信息
	}
	
}
