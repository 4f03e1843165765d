/*
 * Serializable list, l, of entries each holding ids, a name, brief, types, current and before
 * prices, a picture and a sale count, all as strings.
 */
package com.telratia.groupbuying.Mine.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectListInfo implements Serializable{
	
	public ArrayList<CollectInfo> l ;
	public static class CollectInfo implements Serializable{
	
			public String sort_id ;
			public String gid ;
			public String g_name ;
			public String brief ;
			public String g_type ;
			public String now_price ;
			public String pic ;
			public String cid;
			public String before_price ;
			public String sell_num ;
			public String type ;
	}
}
