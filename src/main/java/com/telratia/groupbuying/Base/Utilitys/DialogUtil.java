/*
 * Keeps one shared progress dialog in a static field. Showing a new dialog first dismisses the
 * previous one, and dismissing does nothing when no dialog has been created yet.
 */
package com.telratia.groupbuying.Base.Utilitys;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	
	 public static ProgressDialog progressDialog;
	
	public static void dismissProgressDialog()
	{
		 if ( progressDialog != null )
			 progressDialog.dismiss();
	}
	public static void showProgressDialog( Context context , String message )
	{
		 dismissProgressDialog();
		
		 progressDialog = new ProgressDialog( context );
		 progressDialog.setIndeterminate(false);
		 progressDialog.setCancelable( true );
		 progressDialog.setCanceledOnTouchOutside(false);
		 progressDialog.setMessage( message );
		 progressDialog.show();
	}
}
