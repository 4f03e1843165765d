/*
 * Opens a customer-service chat through KFAPIs.startChat. It passes the given group name, two
 * bitmaps decoded from app drawables and a callback, and builds a logging-only callback when the
 * caller supplies none.
 */
package com.telratia.groupbuying.Base.Utilitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.interfaces.KFCallBack;
import com.nordavik.groupbuying.R;

public class KFChat {
	
	public static void start(Context context , String group_name , KFCallBack callback ){
		// Both drawables are decoded again on every call and handed to startChat in this order,
		// icon first and user second.
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.kefu);
		Bitmap user = BitmapFactory.decodeResource(context.getResources(), R.drawable.user);
		
		// A null callback is replaced by one whose four handlers only write a debug log entry
		// under the KFMainActivity tag, so startChat always receives a non-null callback.
		if( callback == null ){
			callback = new KFCallBack() {
				@Override
				public void OnECGoodsTitleDetailClicked(String titleDetailString) {
					Log.d("KFMainActivity","OnECGoodsIntroductionClicked");
				}
				
				@Override
				public void OnECGoodsPriceClicked(String priceString) {
					Log.d("KFMainActivity","OnECGoodsPriceClicked");
				}
				
				@Override
				public void OnECGoodsImageViewClicked(String imageViewURL) {
					Log.d("KFMainActivity","OnECGoodsImageViewClicked");
				}

				@Override
				public void OnChatActivityTopRightButtonClicked() {
					Log.d("KFMainActivity","右上角回调接口调用");
				}
			};
		}
		
		KFAPIs.startChat(context, group_name, "商家客服", null, false, 5, icon, user, false, callback);
	}
}
