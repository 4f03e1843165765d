package com.telratia.groupbuying.Mine.Models;

import java.io.Serializable;

// 用户中心返回的数据
public class UserInfo implements Serializable{
	
	public String uid; // user id
	public String ukey ; // user key 
	public String u_name ; // user name 
	public String head_pic ; // user head image url 
	public String integral ; // user integral 
	public String user_level ; // user level 
	public String mobile ; // user mobile 
	public boolean isLogin = false; 
	public String is_third ; // third user info 
	
	// 是否是第三方登录
	public boolean isThird(){
		// True only for a positive number; "0", null or "" give false, and other non-numeric text
		// throws NumberFormatException.
		boolean result = false;
		if(this.is_third != null && this.is_third.equals("") == false){
			int count = Integer.parseInt(this.is_third);
			if(count > 0){
				result = true ;
			}
		}
		return result;
	}

}
