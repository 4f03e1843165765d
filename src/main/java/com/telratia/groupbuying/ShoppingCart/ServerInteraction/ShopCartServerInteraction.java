/*
 * Sends the shopping cart requests: fetch description info, fetch the cart list, add an item and
 * delete an entry. Each method builds a client from commonHttpClient, fills in request parameters
 * and issues an asynchronous call, so its boolean only says whether the request was sent. The
 * server's answer arrives through the ServerResponseCallback, via a ServerResponseHandler bound to
 * the expected model class. Credentials come from the caller for cartList and from DataManager for
 * addCart and deleteCart.
 */
package com.telratia.groupbuying.ShoppingCart.ServerInteraction;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telratia.groupbuying.Base.ServerInteraction.ServerInteraction;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartDescInfo;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartInfo;
import com.telratia.groupbuying.ShoppingCart.Models.ShopCartListInfo;

import org.json.JSONArray;

public class ShopCartServerInteraction extends ServerInteraction {
	private static ShopCartServerInteraction instance = null;
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static ShopCartServerInteraction shareInstance() {
		if(instance == null)
			instance = new ShopCartServerInteraction();
		return(instance);
	}


    public boolean cartDesc(ServerResponseCallback callback) {
        boolean result = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();

            client.get(Constants.SHOPPING_CART_DESC_URL, params, new ServerResponseHandler(callback, ShopCartDescInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject response) {
                    // Hands the handler the response's "info" object rather than the whole body.
                    JSONObject info = response.getJSONObject("info");

                    return (info);
                }
            });
            // True means the request was issued, not that it succeeded.
            result = true;
        } catch(Exception e) {
            // ignored
        }
        return(result);
    }

    public boolean cartList(String uid, String ukey, String session_id, ServerResponseCallback callback) {
        boolean result = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("ukey", ukey);
            // The session id is sent under the key "id".
            params.put("id", session_id);

            // No override here, so the handler's default parsing into ShopCartListInfo applies.
            client.get(Constants.SHOPPING_CART_LIST_URL, params, new ServerResponseHandler(callback, ShopCartListInfo.class) {
            });
            result = true;
        } catch(Exception e) {
            // ignored
        }
        return(result);
    }

    public boolean addCart(String g_id, String goods_num, String attr_id, String attr_name, ServerResponseCallback callback) {
        boolean result = false;
        try {
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("ukey", ukey);
            params.put("gid", g_id);
            params.put("num", goods_num);
            params.put("attr_id", attr_id);
            params.put("attr_name", attr_name);

            // Adding is a POST, while the two reads above are GETs.
            client.post(Constants.SHOPPING_CART_ADD_URL, params, new ServerResponseHandler(callback, ShopCartInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject response) {
                    JSONObject info = response.getJSONObject("info");
                    return (info);
                }
            });
            result = true;
        } catch(Exception e) {
            // ignored
        }
        return(result);
    }

	public boolean deleteCart(ShopCartInfo data,ServerResponseCallback callback) {
		String cids;
		try {
            // The single cid is sent as a JSON array string; for example, cid "42" becomes ["42"].
            JSONArray array = new  JSONArray();
            array.put(data.cid);
            cids = array.toString();
		} catch(Exception e) {
			// If building the array fails, no request is sent and false is returned.
			return(false);
		}

		String uid = DataManager.shareInstance().getUID();
		String ukey = DataManager.shareInstance().getUKey();
		// Passes the fixed type name "cart" with the stored credentials and returns baseDelete's
		// result unchanged.
		return(baseDelete(cids,"cart",uid,ukey,callback));
	}
}
