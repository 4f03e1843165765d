/*
 * Callback base with no-op handlers for both change forms, plus a public userObject slot for
 * caller data.
 */
package com.telratia.groupbuying.Base.Views;

public class NumberSelectorListener <T>{
	public T userObject;
	public NumberSelectorListener(){
		this.userObject = null;
	}
	
	public NumberSelectorListener( T userObject ){
		this.userObject = userObject;
	}
	
	public void onNumChanged( int oldNum , int newNum ){};
	public void onNumChanged( String oldNum , String newNum ){}
}
