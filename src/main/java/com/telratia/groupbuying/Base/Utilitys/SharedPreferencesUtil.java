/*
 * Wraps the private "mydata" preference file. The constructor opens the file and one editor, and
 * every save reuses that editor. Each save puts a String or int and commits immediately. The read
 * methods map an absent or empty value to null or 0.
 */
package com.telratia.groupbuying.Base.Utilitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil{
	  private static final String SP_NAME="mydata";
	  private static final int MODE=Context.MODE_PRIVATE;
	  private SharedPreferences sp=null;
	  private SharedPreferences.Editor editor=null;
	  
	  /**
	   * If opening the preferences fails, the exception is swallowed and sp and editor stay null.
	   */
	  @SuppressLint("CommitPrefEdits")
	public SharedPreferencesUtil(Context context) {
		try{
			sp=context.getSharedPreferences(SP_NAME,MODE);
			editor=sp.edit();
		}catch(Exception ex)
		{
			
		}
	   }
	  
	   /**
	    * commit writes synchronously and its result is returned. Any exception, such as a null
	    * editor, yields false.
	    */
	   public boolean save(String key,String value){
		   boolean success = false;
		   try{
			     editor.putString(key, value);
			     success = editor.commit();
		   }catch(Exception ex)
		   {
			   
		   }
		   return success;
	   }
	   
	   public boolean save(String key,int value){
		   boolean success = false;
		   try{
			     editor.putInt(key, value);
			     success = editor.commit();
		   }catch(Exception ex)
		   {
			   
		   }
		   return success;
	   }
	   
	   /**
	    * An absent key and a stored empty string both come back as null.
	    */
	   public String read(String key){
		   String value = sp.getString(key, null);
		   if( value == null ) return null;
		   if( value.equals( "" )) return null;
		   return value;
	   }
	   
	   /**
	    * A stored 0 and a missing key both read as 0, so callers cannot tell them apart.
	    */
	   public int readInt(String key){
		   int value = sp.getInt(key, 0);
		   if( value==0 ) return 0;
		   return value;
	   }
	   
}
