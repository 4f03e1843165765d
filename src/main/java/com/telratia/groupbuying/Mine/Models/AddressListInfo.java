/*
 * Serializable list, l, of address entries, each holding consignee, province, city, zone, street
 * address, zipcode, mobile and a default flag as strings.
 */
package com.telratia.groupbuying.Mine.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListInfo implements Serializable{

	public ArrayList<AddressInfo> l = null;
	
	public static class AddressInfo implements Serializable{
		public String sort_id ;
		public String ua_id ;
		public String consignee ;
		public String province ;
		public String city ;
		public String zone ;
		public String address ;
		public String zipcode ;
		public String mobile ;
		public String is_default ;
		
	}
	
}
