/*
 * Counts calls in the preference key appTryNumber. Once numberMax is reached or the current year
 * reaches yearMax, it shows a long toast and finishes the Activity passed as context.
 */
package com.telratia.groupbuying.Base.Utilitys;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

public class TryTextSetUtil {
	
	public static void tryTextSet(Context context,int numberMax,int yearMax){
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);

		// With numberMax 3, the stored count goes 0→1→2→3 over three calls; the fourth call reads
		// 3, fails the check and finishes.
		if(sp.readInt("appTryNumber")<numberMax&&nowYear<yearMax){
			sp.save("appTryNumber", sp.readInt("appTryNumber")+1);
		}else{
			Toast.makeText(context, "试用次数已用完或已过试用期，请联系开发人员注册", Toast.LENGTH_LONG).show();
			((Activity) context).finish();
		}
	}
	
}
