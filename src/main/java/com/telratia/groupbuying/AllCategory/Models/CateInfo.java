/*
 * Holds one category as plain serializable fields, where son nests child categories of the same
 * type so the categories form a tree.
 */
package com.telratia.groupbuying.AllCategory.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单个品类信息
 */
@SuppressWarnings("serial")
public class CateInfo implements Serializable {

	public String cid; //品类ID
	public String name; //品类名称
	public String sort_index; //品类排序优先级
	public boolean is_commodity; //是否是一个标准品类
	public ArrayList<CateInfo> son; //子品类列表
	
}
