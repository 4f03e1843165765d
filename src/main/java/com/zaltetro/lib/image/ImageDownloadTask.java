/*
 * Downloads an image on a background thread, saves it to a local file and loads a Drawable from
 * that file. It then gives the Drawable to an ImageCallback and has the host MessageView's
 * TextView redraw. The task parameters must be a String array with the local path first and the
 * URL second, because doInBackground casts them to String[]. doInBackground passes them to
 * downloadDrawable, and onPostExecute passes the result to applyDrawable.
 */
package com.zaltetro.lib.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageDownloadTask extends AsyncTask {
		private ImageCallback callback;
		final MessageView host;

		public ImageDownloadTask(MessageView host, ImageCallback callback){
			this.callback = callback;
			this.host = host;
		}
		
		// sUrl[0] is the local file path, sUrl[1] the remote address
		protected Drawable downloadDrawable(String... sUrl) {
	        InputStream is = null;
			
			try
			{
				// BufferedHttpEntity holds the whole response body in memory before any file is
				// written.
				HttpGet httpGet = new HttpGet(sUrl[1]);
				HttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse = client.execute(httpGet);
				BufferedHttpEntity entity = new BufferedHttpEntity(
				httpResponse.getEntity());
				is = entity.getContent();
			}
			catch (Exception e)
			{
				if(is != null){
					try{
						is.close();
					}catch(Exception ex){
						
					}
				}
			}
			
			// When the request failed, the callback object itself is returned as the result
			// instead of null.
			if(is == null){
				return callback;			            
			}
			
			FileOutputStream out = null;
			try{
				File file = new File(sUrl[0]);
				String dir = file.getParent();
				File dirFile = new File(dir);
				// Missing parent folders are created first. createNewFile leaves an existing file
				// alone, and FileOutputStream then overwrites it.
				if(!dirFile.exists()){
					dirFile.mkdirs();
				}
				file.createNewFile();
	            out = new FileOutputStream(file);  
	            byte [] b = new byte[4096];
	            int len;
	            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
	            while((len = is.read(b)) != -1){
	                out.write(b, 0, len);
	            }
	            out.flush();
	         
				// The image is decoded from the saved file, not from the bytes in memory.
				return Drawable.createFromPath(sUrl[0]);

			}catch(Exception e){
				return callback;			            
			}finally{
				if(out != null){
					try{
						out.close();
					}catch(Exception ex){
						
					}
				}
			}
			
	    }
		
		protected void applyDrawable(Drawable drawable){
	    	super.onPostExecute(drawable);
	    	// A null result is ignored. Otherwise the callback takes the drawable, and the host's
	    	// text is set to itself so the TextView lays out and draws again.
	    	if(drawable != null)
	        {
	        	this.callback.setDrawable(drawable);
	        	host.textView.setText(host.textView.getText());
	        }
	    }

		@Override
		protected Object doInBackground(Object... params) {
			return downloadDrawable((String[])params);
		}

		@Override
		protected void onPostExecute(Object result){
			this.applyDrawable((Drawable)result);
		}
	}
