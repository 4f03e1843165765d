/*
 * Fetches the full category list from the server through one shared instance. allCateList sends
 * the caller's version string as the "v" query parameter to the category list URL. It hands the
 * response handler the caller's callback, CateListInfo.class and a hook that picks the "info"
 * object out of the response JSON.
 */
package com.telratia.groupbuying.AllCategory.ServerInteraction;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telratia.groupbuying.AllCategory.Models.CateListInfo;
import com.telratia.groupbuying.Base.ServerInteraction.ServerInteraction;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.Constants;

/**
 * 所有品类界面服务器交互
 */
public class AllClassServerInteraction extends ServerInteraction {

	private static AllClassServerInteraction instance = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static AllClassServerInteraction shareInstance() {
		if( instance == null ) {
			instance = new AllClassServerInteraction();
		}
		return instance;
	}
	
	
	/**
	 * 获取所有品类列表
	 */
	public boolean allCateList( String versionStr, final ServerResponseCallback callback ) {
		
		boolean ret = false;
		try {
			AsyncHttpClient httpClient = commonHttpClient();
			RequestParams params = new RequestParams();
			params.put("v", versionStr);		
			httpClient.get(Constants.SHOP_CATE_LIST_URL, params, new ServerResponseHandler( callback, CateListInfo.class ){
				@Override
				public Object getInfoFromJSONObject(JSONObject jsonObject) {
					return jsonObject.getJSONObject("info");
				}
			});
			// True only means the request was started; the result reaches the callback later, and
			// false means building or sending the request threw.
			ret = true;
		}
		catch ( Exception ex) {
			
		}
		
		return ret;
	}
	
}
