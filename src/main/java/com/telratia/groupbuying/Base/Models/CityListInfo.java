package com.telratia.groupbuying.Base.Models;

import java.util.ArrayList;

public class CityListInfo
{
	// field names match the JSON keys of the server response
	public ArrayList<CityInfo> l;

	public String v;

	/**
	 * One city entry; lng and lat default to 0 when the key is missing.
	 */
	public static class CityInfo
	{
		public String city_id;

		public String city_name;

		public String pinyin;

		public double lng;

		public double lat;

	}
}
