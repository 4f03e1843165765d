/*
 * Wraps the home-screen, group-buying and ordering endpoints as asynchronous HTTP calls made
 * through one lazily created shared instance. Each public method fills a RequestParams, takes a
 * client from the inherited commonHttpClient, and sends a GET or POST to a URL from Constants. The
 * reply goes to a ServerResponseHandler bound to the caller's callback and a target class, and
 * some handlers override getInfoFromJSONObject or onInfoMake to pick which part of the reply JSON
 * is handed on. The boolean each method returns only says the request was issued without a
 * synchronous exception, not that the server answered or succeeded. The three order methods share
 * baseAddOrder, which posts to a single order URL.
 */
package com.telratia.groupbuying.Home.ServerInteraction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telratia.groupbuying.Base.ServerInteraction.ServerInteraction;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.telratia.groupbuying.Home.Adapters.CouponInfo;
import com.telratia.groupbuying.Home.Adapters.CouponListInfo;
import com.telratia.groupbuying.Home.Models.CommentListInfo;
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;
import com.telratia.groupbuying.Home.Models.CountOrderInfo;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.telratia.groupbuying.Home.Models.GroupListInfo;
import com.telratia.groupbuying.Home.Models.HomePageInfo;
import com.telratia.groupbuying.Home.Models.HomePicListInfo;
import com.telratia.groupbuying.Home.Models.MyIntegralInfo;
import com.telratia.groupbuying.Home.Models.SlideListInfo;

/**
 * Each method builds its own params and handler, so apart from whatever commonHttpClient hands
 * back, no request state is kept between calls.
 */
public class HomeServerInteraction extends ServerInteraction {

    /**
     * Stays null until the first shareInstance call; nothing in the class clears it afterwards.
     */
    static private HomeServerInteraction instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static public HomeServerInteraction shareInstance() {
        if (instance == null)
        {
            instance = new HomeServerInteraction();
        }
        return instance;
    }

    /**
     * Sends city_id and the version (as "v") to the home info URL. Returns true once client.get
     * has returned; any exception while building or issuing the request is swallowed and false is
     * returned instead.
     */
    public boolean homeInfo(String version, String cityId, ServerResponseCallback callback) {

        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("city_id", cityId);
            params.put("v", version);

            // HomePageInfo.class is passed to the handler but the override below builds the object
            // itself, so the cls argument goes unused.
            client.get(Constants.HOME_INFO_URL, params, new ServerResponseHandler(callback, HomePageInfo.class) {
                @Override
                public Object onInfoMake(JSONObject obj, Class<?> cls) {
                    // Only the "info" child of the reply is used; the rest of the reply object is
                    // dropped before HomePageInfo.instance builds the model.
                    JSONObject jsonObject = obj.getJSONObject("info");
                    return HomePageInfo.instance(jsonObject);
                }
            });
            // Reached only if nothing above threw, so a false result always means the request was
            // never issued.
            ret = true;
        } catch (Exception exc) {

        }
        return ret;
    }

    /**
     * Asks the shop list URL for hot groups by fixing is_hot to "1" for the given city.
     */
    public boolean hotGroupList(String cityId, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("city_id", cityId);
            params.put("is_hot", "1");

            client.get(Constants.SHOP_LIST_URL, params, new ServerResponseHandler(callback, GroupListInfo.class) {
                // Hands the whole reply object on unchanged, unlike the detail calls that pick out
                // its "info" child.
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    return info;
                }
            });

            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Uses the same shop list URL as the hot list but filters by keyword instead of is_hot. The
     * int page is sent as text, so page 2 goes out as "2".
     */
    public boolean searchGroupList(String keyWord, String cityId, int page, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("city_id", cityId);
            params.put("keyword", keyWord);
            params.put("page", String.valueOf(page));

            client.get(Constants.SHOP_LIST_URL, params, new ServerResponseHandler(callback, GroupListInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    return info;
                }
            });
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Fetches slide entries for a city; the handler passes the whole reply object on as
     * SlideListInfo data.
     */
    public boolean slideListInfo(String cityId, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("city_id", cityId);

            client.get(Constants.SLIDE_LIST_URL, params, new ServerResponseHandler(callback, SlideListInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    return info;
                }
            });
            ret = true;
        } catch (Exception exc) {

        }
        return ret;
    }

    /**
     * Sends only the version as "v"; no city is involved in this request.
     */
    public boolean homePicListInfo(String version, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("v", version);

            client.get(Constants.HOME_IMAGE_URL, params, new ServerResponseHandler(callback, HomePicListInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    // Narrows the reply to its "info" child before it reaches the HomePicListInfo
                    // conversion.
                    return info.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception exc) {

        }
        return ret;
    }

    /**
     * Lists groups for the map view, ordered by the "map_distance" key and with is_hot fixed to
     * "0".
     */
    public boolean mapGroupList(String cid, double lat, double lng, String city_id, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            // cid is optional: when null the parameter is left out of the query entirely rather
            // than sent empty.
            if (cid != null) {
                params.put("cid", cid);
            }

            params.put("is_hot", String.valueOf(0));
            // Coordinates are sent as decimal text, so lat 31.25 goes out as "31.25".
            params.put("lat", String.valueOf(lat));
            params.put("lng", String.valueOf(lng));
            params.put("city_id", city_id);
            params.put("order", "map_distance");

            client.get(Constants.SHOP_LIST_URL, params, new ServerResponseHandler(callback, GroupListInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    return info;
                }
            });
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Passes all six strings through as given, with no null check, unlike mapGroupList. The
     * handler below overrides nothing, so the base handler's default extraction decides what
     * reaches the callback.
     */
    public boolean productListInfo(String city, String cid, String order, String id, String lng, String lat, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("city_id", city);
            params.put("cid", cid);
            params.put("order", order);
            params.put("id", id);
            params.put("lng", lng);
            params.put("lat", lat);

            client.get(Constants.SHOP_LIST_URL, params, new ServerResponseHandler(callback, GroupListInfo.class) {

            });
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Same detail URL as commodityDetail; the two differ only in g_type ("1" here, "2" there) and
     * in the class handed to the handler, while type is "0" in both.
     */
    public boolean groupDetail(String gid, String uid, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("gid", gid);
            params.put("uid", uid);
            params.put("type", String.valueOf(0));
            params.put("g_type", String.valueOf(1));

            client.get(Constants.GET_DETAIL_URL, params, new ServerResponseHandler(callback, GroupDetailEntity.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    // The callback receives the reply's "info" child, not the whole reply.
                    return info.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception exc) {

        }
        return ret;
    }

    /**
     * Goods counterpart of groupDetail: g_type "2" with CommodityDetailEntity as the target class.
     */
    public boolean commodityDetail(String gid, String uid, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("gid", gid);
            params.put("uid", uid);
            params.put("type", String.valueOf(0));
            params.put("g_type", String.valueOf(2));

            client.get(Constants.GET_DETAIL_URL, params, new ServerResponseHandler(callback, CommodityDetailEntity.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    return info.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception exc) {
        }
        return ret;
    }

    /**
     * Posts a collect request identified by uid, ukey, type and id.
     */
    public boolean addCollect(String uid, String ukey, String id, String type, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("ukey", ukey);
            params.put("type", type);
            params.put("id", id);
            client.post(Constants.ADD_COLLECT_URL, params, new ServerResponseHandler(callback, Boolean.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    JSONObject objInfo = info.getJSONObject("info");
                    // Turns the reply into a Boolean: {"info":{"type":"1"}} gives true, and any
                    // other string in "type", such as "0", gives false.
                    return objInfo.getString("type").equals("1") ? new Boolean(true) : new Boolean(false);
                }
            });
            ret = true;
        } catch (Exception exc) {

        }
        return ret;
    }

    /**
     * Fetches comments by gid and id; the empty handler leaves extraction to the base handler's
     * default.
     */
    public boolean commentListInfo(String gid, String id, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();
            params.put("gid", gid);
            params.put("id", id);
            client.get(Constants.COMMENT_LIST_URL, params, new ServerResponseHandler(callback, CommentListInfo.class) {

            });
            ret = true;
        } catch (Exception exc) {

        }
        return ret;
    }

    /**
     * Fetches coupons for a city and id, again relying on the base handler's default extraction.
     */
    public boolean couponListInfo(String city, String id, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();
            params.put("city_id", city);
            params.put("id", id);
            client.get(Constants.COUPON_LIST_URL, params, new ServerResponseHandler(callback, CouponListInfo.class) {

            });
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Fetches one coupon by cid; the override hands the callback only the reply's "info" child.
     */
    public boolean couponInfo(String cid, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("cid", cid);

            client.get(Constants.COUPON_INFO_URL, params, new ServerResponseHandler(callback,CouponInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    return info.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Requests the shop list ordered by "time" for a city, starting from id.
     */
    public boolean newProductListInfo(String id, String city, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();
            params.put("id", id);
            params.put("order", "time");
            params.put("city_id", city);
            client.get(Constants.SHOP_LIST_URL, params, new ServerResponseHandler(callback, GroupListInfo.class) {

            });
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Group order: fills the parameters with type "group" and passes them to baseAddOrder. Any
     * exception thrown there lands in this catch, so false means the post was not issued.
     */
    public boolean addGroupOrder(String uid, String ukey, String gid, String total_num, String offset_integral, String pay_type, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            RequestParams params = new RequestParams();
            params.put("type", "group");
            params.put("uid", uid);
            params.put("ukey", ukey);
            params.put("gid", gid);
            params.put("total_num", total_num);
            params.put("offset_integral", offset_integral);
            params.put("pay_type", pay_type);

            baseAddOrder(params, callback);
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Single goods order: type "goods" plus attr_id, ua_id and note on top of the fields a group
     * order sends.
     */
    public boolean addCommodityOrder(String uid, String ukey, String gid, String total_num, String offset_integral, String attr_id, String ua_id, String pay_type, String note, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            RequestParams params = new RequestParams();
            params.put("type", "goods");
            params.put("uid", uid);
            params.put("ukey", ukey);
            params.put("gid", gid);
            params.put("total_num", total_num);
            params.put("offset_integral", offset_integral);
            params.put("attr_id", attr_id);
            params.put("ua_id", ua_id);
            params.put("note", note);
            params.put("pay_type", pay_type);
            baseAddOrder(params, callback);
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }

    /**
     * Multi-item goods order: the item list goes as one string under "l" in place of the gid,
     * total_num and attr_id sent by addCommodityOrder.
     */
    public boolean addMultiCommodityOrder(String uid, String ukey, String goodsList, String offset_integral, String ua_id, String pay_type, String note, ServerResponseCallback callback) {
        boolean ret = false;
        try {

            RequestParams params = new RequestParams();
            params.put("type", "goods");
            params.put("uid", uid);
            params.put("ukey", ukey);
            params.put("l", goodsList);
            params.put("offset_integral", offset_integral);
            params.put("ua_id", ua_id);
            params.put("note", note);
            params.put("pay_type", pay_type);

            baseAddOrder(params, callback);
            ret = true;
        } catch (Exception exc) {

        }

        return ret;
    }
    /**
     * Shared poster for all three order methods. It has no try block of its own, so failures
     * propagate to the caller's catch. The handler gets a null class and returns the reply's
     * "info" child.
     */
    private void baseAddOrder(RequestParams params, ServerResponseCallback callback) {
        AsyncHttpClient client = commonHttpClient();
        client.post(Constants.ADD_ORDER_URL, params, new ServerResponseHandler(callback, null) {
            @Override
            public Object getInfoFromJSONObject(JSONObject info) {
                return info.getJSONObject("info");
            }
        });

    }

    /**
     * Fetches the user's integral data by uid alone, with no ukey, using the base handler's
     * default extraction.
     */
    public boolean getMyIntegral(String uid, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid", uid);

            client.get(Constants.GET_INTEGRAL_URL, params, new ServerResponseHandler(callback, MyIntegralInfo.class) {

            });
            ret = true;
        } catch (Exception exc) {

        }
        return ret;
    }

    /**
     * POSTs the uid, ukey and ids; the handler returns the "info" child as CountOrderInfo data.
     */
    public boolean countOrderInfo(String uid, String ukey, JSONArray ids, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("ukey", ukey);
            // The array is serialised to JSON text, so ids ["3","7"] goes out as the string
            // ["3","7"]. A null ids throws here before any request is made, and the catch then
            // turns that into false.
            params.put("ids", ids.toJSONString());
            client.post(Constants.COUNT_ORDER_INFO_URL, params, new ServerResponseHandler(callback, CountOrderInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject info) {
                    return info.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception exc) {
        }
        return ret;
    }
}
