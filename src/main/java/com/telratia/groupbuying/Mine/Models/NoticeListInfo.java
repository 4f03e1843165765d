/*
 * Holds notices in l; NoticeInfo is non-static, so each entry needs an enclosing NoticeListInfo
 * instance.
 */
package com.telratia.groupbuying.Mine.Models;

import java.util.ArrayList;

public class NoticeListInfo{
	
	public ArrayList<NoticeInfo> l ;
	
	public class NoticeInfo{
		public String sort_id ;
		public String nid ;
		public String title ;
		public String add_time ;
		public String type ;
		public String content ;
		public String url ;
		public String id ;
	}
}
