/*
 * Serializable list, l, of entries each giving a number, a type with its colour, an added time and
 * ids, all as strings.
 */
package com.telratia.groupbuying.Mine.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralListInfo implements Serializable{

	public ArrayList<IntegralInfo> l ;
	
	public static class IntegralInfo implements Serializable{
		
		public String sort_id ;
		public String type_color ;
		public String num ;
		public String type ;
		public String add_time;
		public String lid;
	}
	
}
