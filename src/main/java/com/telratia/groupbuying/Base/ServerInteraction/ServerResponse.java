/*
 * Holds the outcome of one request: the status s and message m from the reply, the raw content,
 * the parsed info and any error, plus helpers that show the message or error in a toast or dialog.
 */
package com.telratia.groupbuying.Base.ServerInteraction;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

public class ServerResponse
{
	/**
	 * Starts at -1 so success() stays false until setup reads a status of 0.
	 */
	public int s = -1;
	
	public String m = "";
	
	public String content = null;
	
	public Object info = null;
	
	public Throwable error = null;
	
	public String errorContent = null;
	
	public boolean success()
	{
		return s == 0 && error == null;
	}
	
	public Throwable setup(JSONObject object)
	{
		Throwable ret = null;
		
		try {
			// A missing s gives null, which parseInt rejects; that exception is returned as the
			// error rather than thrown.
			String statusText = object.getString("s");
			
			s = Integer.parseInt(statusText);
			
			m = object.getString("m");
			
			// Any nonzero status becomes an error carrying m, or a fixed fallback text when m is
			// null.
			ret = s != 0 ? (m != null ? new Exception(m) : new Exception("未知错误")) : null;
		} catch (Exception e) {
			ret = e;
		}
		
		return ret;
	}
	
	public void toast(Context context)
	{
		// On status 0 the server message is shown; otherwise only the error's message is shown,
		// and nothing at all when there is no error message.
		if (s == 0 && m != null) {
			Toast.makeText(context, m, Toast.LENGTH_LONG).show();
		} else {
			toastError(context);
		}
	}
	
	public void alter(Context context)
	{
		if (s == 0 && m != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
	    	builder.setMessage(m);
	    	builder.setTitle("提示");
	    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	    	builder.create().show();
		} else {
			alertError(context);
		}
	}
	
	public void logError() {
		if (error != null && error.getMessage() != null) {
			Log.d("ServerResponse error:", error.getMessage());
		}
	}
	
	@SuppressLint("ShowToast")
	public void toastError(Context context) {
		if (error != null && error.getMessage() != null) {
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void alertError(Context context) {
		if (error != null && error.getMessage() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
	    	builder.setMessage(error.getMessage());
	    	builder.setTitle("错误提示");
	    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	    	builder.create().show();
		}
	}
}
