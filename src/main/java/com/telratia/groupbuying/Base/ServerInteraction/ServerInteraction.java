/*
 * Sends the app's HTTP requests through async-http and turns each JSON reply into a ServerResponse
 * handed to a ServerResponseCallback. Each request method fills RequestParams, builds a
 * ServerResponseHandler (often an anonymous subclass that picks the part of the reply to keep) and
 * returns true once the call is queued; the reply arrives later through the callbacks. The handler
 * runs onStart, then onSuccess or onFailure, then onFinish, which removes it from the shared
 * running set and delivers the response.
 */
package com.telratia.groupbuying.Base.ServerInteraction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telratia.groupbuying.Base.Models.CityListInfo;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.telratia.groupbuying.Base.Singleton.LogEx;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ServerInteraction {

	private static ServerInteraction instance = null;

	public static ServerInteraction shareInstance() {
		if (instance == null) {
			instance = new ServerInteraction();
		}

		return instance;
	}

	/**
	 * Returns false without sending when any of the three arguments is null; true only means the
	 * post was queued, not that the server accepted the token.
	 */
	public boolean updateDeviceToken(String uid,String ukey, String device_token,
			ServerResponseCallback callback) {
		boolean ret = false;

		if (uid != null && ukey != null && device_token != null) {
			try {
				AsyncHttpClient client = commonHttpClient();
				RequestParams params = new RequestParams();
				
				params.put("type", "user");
				params.put("id", uid);
				params.put("ukey", ukey);
				params.put("device_token", device_token);
				params.put("sys_type", "android");

				ServerResponseHandler responseHandler = new ServerResponseHandler(
						callback, null);

				client.post(Constants.PUT_TOKEN_URL, params, responseHandler);

				ret = true;
			} catch (Exception e) {
			}
		}

		return ret;
	}
	
	
	
	public boolean cityList(String version,
			ServerResponseCallback callback) {
		boolean ret = false;

		try {
			AsyncHttpClient client = commonHttpClient();
			RequestParams params = new RequestParams();
			
			params.put("v", version);
			
			// Keeps only the reply's info object, which onInfoMake then parses into a
			// CityListInfo.
			ServerResponseHandler responseHandler = new ServerResponseHandler(
					callback, CityListInfo.class) {
				@Override
				public Object getInfoFromJSONObject(JSONObject object) {
					JSONObject ret = object.getJSONObject("info");

					return ret;
				}
			};

			client.get(Constants.GET_CITY_lIST_URL, params,responseHandler);

			ret = true;
		} catch (Exception e) {
		}
		
		return ret;
				
	}
	
	
	public boolean defaultAddress(String uid,String ukey,
			ServerResponseCallback callback) {
		boolean ret = false;

		try {
			AsyncHttpClient client = commonHttpClient();
			RequestParams params = new RequestParams();
			
			params.put("uid", uid);
			params.put("ukey", ukey);
	
			ServerResponseHandler responseHandler = new ServerResponseHandler(
					callback, AddressListInfo.AddressInfo.class) {
				@Override
				public Object getInfoFromJSONObject(JSONObject object) {
					JSONObject info = object.getJSONObject("info");

					// An empty info object becomes null, so onInfoMake skips parsing and the
					// callback sees a null info instead of an AddressInfo with unset fields.
					if (info.isEmpty()) {
						info = null;
					}

					return info;
				}
			};

			client.get(Constants.ADDRESS_DEFAULT_URL, params, responseHandler);

			ret = true;
		} catch (Exception e) {
		}

		return ret;
	}
	
	
	public boolean baseDelete(String ids,String type,String uid,String ukey,
			ServerResponseCallback callback)
	{
		boolean ret = false;

		try {
			AsyncHttpClient client = commonHttpClient();
			RequestParams params = new RequestParams();
			
			params.put("ids", ids);
			params.put("type", type);
			params.put("uid", uid);
			params.put("ukey", ukey);

			ServerResponseHandler responseHandler = new ServerResponseHandler(
					callback, ArrayList.class) {
				@Override
				public Object getInfoFromJSONObject(JSONObject object) {
					// Returns info.ids as a JSONArray, which onInfoMake turns into an ArrayList.
					JSONArray ret = object.getJSONObject("info").getJSONArray(
							"ids");
					return ret;
				}
			};

			client.post(Constants.BASE_DELETE_URL, params, responseHandler);

			ret = true;
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Timeout in milliseconds, 30 * 1000 = 30 seconds, applied by commonHttpClient to each new
	 * client.
	 */
	public int SERVER_TIME_OUT = 30 * 1000;

	/**
	 * Each request gets its own client, so a change to SERVER_TIME_OUT only affects clients made
	 * afterwards.
	 */
	public AsyncHttpClient commonHttpClient() {
		AsyncHttpClient client = new AsyncHttpClient();

		client.setTimeout(SERVER_TIME_OUT);

		return client;
	}

	/**
	 * The handlers whose onFinish has not run yet: async-http 1.4.4 keeps a handler only weakly once
	 * its request thread is done, so without this a garbage collection could drop the reply.
	 */
	private static final Set<ServerResponseHandler> running = Collections.synchronizedSet(new HashSet<ServerResponseHandler>());

	public class ServerResponseHandler extends AsyncHttpResponseHandler {

		private ServerResponse response = null;

		private ServerResponseCallback callback = null;

		private Class<?> type = null;

		/**
		 * Registering in running at construction keeps the handler reachable until onFinish; a
		 * null type leaves the selected info as raw JSON.
		 */
		public ServerResponseHandler(ServerResponseCallback callback, Class<?> type) {
			super();

			this.callback = callback;

			this.type = type;

			running.add(this);
		}

		@Override
		public void onStart() {
			// A fresh response is created here; onSuccess and onFailure fill it only when it
			// exists, and onFinish passes it to the callback even if it stays empty.
			response = new ServerResponse();

			if (callback != null) {
				try {
					callback.onStart();
				} catch (Exception e) {
					LogEx.log("ServerResponseHandler onStart", e.getMessage());
				}
			}
		}

		@Override
		public void onSuccess(String content) {
			if (response != null) {
				try {
					if (callback != null) {
						try {
							// When onResult returns true, parsing stops and onFinish still
							// delivers a response with no content, info or error, so its s stays
							// -1.
							if (callback.onResult(content)) {
								return;
							}
						} catch (Exception e) {
							LogEx.log("ServerResponseHandler onSuccess",
									e.getMessage());
						}
					}

					response.content = content;

					JSONObject object = JSON.parseObject(content);

					// setup reports a nonzero status or a malformed s field as an error, and then
					// info is not parsed.
					Throwable error = response.setup(object);

					if (error == null) {
						Object ret = onInfoMake(object,type);
						response.info = ret;
					} else {
						response.error = error;
					}
				} catch (Exception e) {
					response.error = e;
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (response != null) {
				response.error = error;
			}
		}

		@Override
		public void onFinish() {
			// Removed first, so the handler is released even if a callback below throws;
			// onResponse runs before onFinish, and exceptions from either are only logged.
			running.remove(this);

			if (callback != null) {
				try {
					callback.onResponse(response);
				} catch (Exception e) {
					LogEx.log("ServerResponseHandler onResponse", e.getMessage());
				}

				try {
					callback.onFinish();
				} catch (Exception e) {
					LogEx.log("ServerResponseHandler onFinish", e.getMessage());
				}
			}
		}

		public Object getInfoFromJSONObject(JSONObject object) {
			return object;
		}

		/**
		 * A JSONObject or JSONArray is reserialized and parsed into type, so a type of ArrayList
		 * yields a list from an array; any other value, or a null type, is returned as is.
		 */
		public Object onInfoMake(JSONObject object, Class<?> type) {

			Object obj = getInfoFromJSONObject(object);

			if (obj != null && type != null) {
				if (obj instanceof JSONObject) {
					JSONObject info = (JSONObject) obj;

					obj = JSON.parseObject(info.toJSONString(), type);
				} else if (obj instanceof JSONArray) {
					JSONArray info = (JSONArray) obj;

					obj = JSON.parseObject(info.toJSONString(), type);
				}
			}

			return obj;
		}
	}
}
