package com.telratia.groupbuying.Base.Singleton;

import com.umeng.common.message.Log;

/*
 * 日志类
 * log(String title, String message)
 * 
 * */
public class LogEx {
	
	/**
	*日志
	*<p>
	*@param title
	*@param message
	*/
	public static void log(String title, String message){
		
		// Null title or message is dropped silently instead of being passed to the logger.
		if(title == null || message == null){
			return;
		}
		
		Log.d(title, message);
	}
}
