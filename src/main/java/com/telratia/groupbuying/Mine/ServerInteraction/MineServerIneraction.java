/*
 * Wraps each request for the user's account area (registration, login, verification codes,
 * addresses, notices, collections, integral records, profile edits, orders, payment, comments and
 * refunds) in one asynchronous HTTP call on a shared client from the inherited commonHttpClient.
 * Every method fills a RequestParams form, then posts or gets it against a URL from Constants.
 * Each call gets a ServerResponseHandler built from the caller's callback and a model class (or
 * null). Where a handler overrides getInfoFromJSONObject, that override picks which part of the
 * parsed JSON reply is handed on. Callers reach the methods through the shared instance from
 * shareInstance.
 */
package com.telratia.groupbuying.Mine.ServerInteraction;

import cn.fenrilio.android.widget.util.ImageCompressUtil;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telratia.groupbuying.Base.ServerInteraction.ServerInteraction;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;
import com.telratia.groupbuying.Mine.Models.CollectListInfo;
import com.telratia.groupbuying.Mine.Models.IntegralListInfo;
import com.telratia.groupbuying.Mine.Models.NoticeListInfo;
import com.telratia.groupbuying.Mine.Models.OrderDetailInfo;
import com.telratia.groupbuying.Mine.Models.OrderListInfo;
import com.telratia.groupbuying.Mine.Models.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class MineServerIneraction extends ServerInteraction{

    /**
     * Lazily created shared instance; once set it is reused by every later shareInstance call.
     */
    private static MineServerIneraction instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static MineServerIneraction shareInstance() {
        if (instance == null) {
            instance = new MineServerIneraction();
        }
        return instance;
    }

    public boolean register(String username, String password,String name,String code, ServerResponseCallback callback){
        boolean ret = false;

        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();

            params.put("username",username);
            params.put("password",password);
            params.put("name",name);
            params.put("code",code);

            // The override hands on only the reply's "info" object rather than the whole reply;
            // UserInfo is the model class given to the handler for it.
            client.post(Constants.REGISTER_URL, params, new ServerResponseHandler(callback, UserInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    return object.getJSONObject("info");
                }
            });
            // Reaching this line means the request was handed to the client without an exception.
            // The server's answer arrives later through the callback, so true does not mean the
            // registration succeeded. Any exception while building or sending is swallowed and the
            // method returns false; the other request methods follow the same pattern.
            ret = true;
        } catch (Exception e) {

        }

        return ret;

    }

    public boolean login(String username, String password, ServerResponseCallback callback){
        boolean ret = false;

        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();

            // The "type" field tells the shared LOGIN_URL endpoint which form of login this is:
            // "0" for username and password here, "1" in loginThird for a third-party identity.
            params.put("type", String.valueOf(0));
            params.put("username",username);
            params.put("password",password);

            client.post(Constants.LOGIN_URL, params, new ServerResponseHandler(callback, UserInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    return object.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception e) {

        }

        return ret;
    }

    public boolean loginThird(String third_id, String third_type, String third_url,String third_name, ServerResponseCallback callback){
        boolean ret = false;

        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();

            // Same endpoint as login, marked with type "1" and carrying the third-party id, type,
            // url and name instead of a username and password.
            params.put("type", String.valueOf(1));
            params.put("third_id",third_id);
            params.put("third_type",third_type);
            params.put("third_url",third_url);
            params.put("third_name",third_name);

            client.post(Constants.LOGIN_URL, params, new ServerResponseHandler(callback, UserInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    return object.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception e) {

        }

        return ret;
    }

    public boolean sendCode(String username, String type, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();

            params.put("username",username);
            params.put("type",type);

            // No model class is given and getInfoFromJSONObject is not overridden, so the
            // handler's inherited default decides what reaches the callback.
            client.get(Constants.SEND_CODE_URL, params, new ServerResponseHandler(callback, null) {

            });

            ret = true;

        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Fetches the address list with a GET request. The id parameter is passed through unchanged,
     * and the reply is handled with AddressListInfo as its model.
     */
    public boolean addressList(String uid, String ukey, String id,  ServerResponseCallback callback){
        boolean ret = false;

        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();

            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("id",id);

            client.get(Constants.ADDRESS_LIST_URL, params, new ServerResponseHandler(callback, AddressListInfo.class) {
            });

            ret = true;

        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Delegates to the inherited baseDelete with the kind "address" and returns its result
     * directly; deleteCollect and deleteOrder do the same with "collect" and "order".
     */
    public boolean deleteAddress(String ids, String uid, String ukey, ServerResponseCallback callback){
        return baseDelete(ids,"address",uid,ukey,callback);
    }

    public boolean modifyPassword(String uid,String ukey,String oldPassword, String newPassword,ServerResponseCallback callback){
        boolean ret = false;

        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("old",oldPassword);
            params.put("new",newPassword);

            // Although no model class is passed, the override still hands the reply's "info"
            // object to the callback.
            client.post(Constants.UPDATE_USER_PASS_URL, params, new ServerResponseHandler(callback, null) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    return object.getJSONObject("info");
                }
            });

            ret = true;

        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Sends the feedback with only uid, without ukey, along with the content and the three contact
     * fields qq, mobile and wechat.
     */
    public boolean ideaReport(String uid,String content,String qq,String mobile, String wechat, ServerResponseCallback callback){
        boolean ret = false;

        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("content",content);
            params.put("qq",qq);
            params.put("mobile",mobile);
            params.put("wechat",wechat);
            client.post(Constants.ADD_OPINION_URL, params, new ServerResponseHandler(callback, null) {
            });

            ret = true;

        } catch (Exception e) {

        }

        return ret;
    }

    public boolean noticeList(String uid, String ukey, String id,  ServerResponseCallback callback){
        boolean ret = false;

        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("id",id);

            client.post(Constants.GET_NOTICE_LIST_URL, params, new ServerResponseHandler(callback, NoticeListInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    // Unlike most handlers here, this one hands on the whole reply object instead
                    // of its "info" member, with NoticeListInfo as the model.
                    return object;
                }
            });

            ret = true;

        } catch (Exception e) {

        }

        return ret;
    }

    public boolean deleteNotice(String ids, String uid, String ukey, ServerResponseCallback callback){
        boolean ret = false;
        try {
            baseDelete(ids,"notice",uid,ukey,callback);
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Returns true once the request is queued; sortId is sent under the key "id".
     */
    public boolean collectList(String uid, String ukey, String sortId, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("id",sortId);
            client.get(Constants.MY_COLLECT_LIST_URL, params, new ServerResponseHandler(callback, CollectListInfo.class) {
            });
            ret = true;

        } catch (Exception e) {

        }
        return ret;
    }

    //删除我的收藏
    public boolean deleteCollect(String ids, String uid, String ukey,ServerResponseCallback callback){
        return baseDelete(ids, "collect", uid, ukey, callback);
    }

    //积分明细
    public boolean integralList(String uid, String ukey, String id,ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("id",id);

            client.get(Constants.INTEGRAL_LIST_URL, params, new ServerResponseHandler(callback, IntegralListInfo.class) {
            });
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    //修改用户信息
    public boolean updateInfo(String uid, String ukey, String name, String mobile, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            // A null name or mobile is left out of the form entirely, so only the fields the
            // caller supplies are sent. For example, updateInfo(uid, ukey, null, "138...") posts
            // uid, ukey and mobile only.
            if(name != null){
                params.put("name",name);
            }
            if(mobile != null){
                params.put("mobile",mobile);
            }
            client.post(Constants.UPDATE_USER_INFO_URL, params, new ServerResponseHandler(callback, null) {
            });
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    //修改用户头像
    public boolean updateHeadPic(String uid, String ukey, String pic,ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);

            // The picture is uploaded from a local file path as a multipart file part. The loopj
            // RequestParams.put for a File throws FileNotFoundException when the path does not
            // exist; the outer catch handles it and the method returns false without sending
            // anything.
            File file = new File(pic);

            params.put("pic",file);

            client.post(Constants.UPDATE_USER_HEAD_INFO_URL, params, new ServerResponseHandler(callback, null) {
            });

            ret = true;

        } catch (Exception e) {

        }

        return ret;
    }

    //添加或修改地址
    public boolean sendAddress(String uid, String ukey, String ua_id, String consignee, String mobile,
                                   String province, String city, String zone, String address, String zipcode,
                               int is_default, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("consignee",consignee);
            params.put("mobile",mobile);
            params.put("address",address);
            params.put("is_default",String.valueOf(is_default));
            params.put("zipcode",zipcode);
            params.put("province",province);
            params.put("city",city);
            params.put("zone",zone);

            String postUrl  = Constants.ADD_ADDRESS_URL;
            // A null ua_id means a new address and posts to ADD_ADDRESS_URL. Any non-null ua_id
            // switches to UPDATE_ADDRESS_URL and also sends ua_id, so the same method serves both
            // adding and editing. For example, ua_id "12" posts to the update URL with ua_id=12.
            if(ua_id == null){
                postUrl = Constants.ADD_ADDRESS_URL;
            }else{
                postUrl = Constants.UPDATE_ADDRESS_URL;
                params.put("ua_id",ua_id);
            }

            // The callback receives the reply's "info" object, described by the nested
            // AddressListInfo.AddressInfo model.
            client.post(postUrl, params, new ServerResponseHandler(callback, AddressListInfo.AddressInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    return object.getJSONObject("info");
                }
            });

            ret = true;

        } catch (Exception e) {

        }

        return ret;
    }

    //订单详情
    public boolean orderDetail(String uid, String ukey, String oi_id, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            // The order id travels under the key "id", not "oi_id"; the reply's "info" object is
            // handed on with OrderDetailInfo as its model.
            params.put("id",oi_id);
            client.post(Constants.ORDER_DETAIL_URL, params, new ServerResponseHandler(callback, OrderDetailInfo.class) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    return object.getJSONObject("info");
                }
            });
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Posts the order list query. typeId is sent as "type" and id as "id", and no override is
     * given, so the handler's default extraction applies with OrderListInfo as the model.
     */
    public boolean myOrderList(String uid, String ukey, String typeId, String id, ServerResponseCallback callback) {
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("type",typeId);
            params.put("id",id);
            client.post(Constants.ORDER_LIST_URL, params, new ServerResponseHandler(callback, OrderListInfo.class) {

            });
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    //删除订单
    public boolean deleteOrder(String ids, String uid, String ukey,ServerResponseCallback callback){
        return baseDelete(ids,"order",uid,ukey,callback);
    }

    //确认收货
    public boolean confirmReceipt(String oi_id, String uid, String ukey, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();

            RequestParams params = new RequestParams();
            // The order is identified by "id" here as well, matching orderDetail.
            params.put("id",oi_id);
            params.put("uid",uid);
            params.put("ukey",ukey);
            client.post(Constants.CONFIRM_RECEIPT_URL, params, new ServerResponseHandler(callback, null) {
            });
            ret = true;
        } catch (Exception e) {

        }

        return ret;
    }

    //去付款
    public boolean orderToPay(String type, String oi_id, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();

            params.put("type",type);
            params.put("id",oi_id);

            client.post(Constants.ORDER_TO_PAY_URL, params, new ServerResponseHandler(callback, null) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    // Takes the "charge" object nested inside "info" and re-serialises it with
                    // fastjson, so the callback gets a JSON string rather than a JSONObject.
                    String charge = object.getJSONObject("info").getJSONObject("charge").toJSONString();
                    return charge;
                }
            });
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    //晒单
    public boolean addComment(String type, String uid, String ukey, String gid, String oi_id, String score, String content, List<String> pics, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();
            params.put("type",type);
            params.put("uid",uid);
            params.put("ukey",ukey);
            // The goods id goes under "id" while the order id goes under "oid", unlike
            // orderDetail, which uses "id" for the order.
            params.put("id",gid);
            params.put("oid",oi_id);
            params.put("score",score);
            params.put("content",content);

            // Each picture path is compressed to bytes by ImageCompressUtil and attached as a
            // stream under an indexed key pic[0], pic[1] and so on. A null pics list throws here
            // and is caught by the outer catch, so nothing is sent and the method returns false.
            for(int i = 0; i < pics.size(); i++){
                String path = pics.get(i);
                // A failure on one picture skips only that picture and the loop continues. The
                // index still advances, so keys can have gaps: if the second of three pictures
                // fails, the form carries pic[0] and pic[2].
                try {
                    byte[]b = ImageCompressUtil.bitmapToByte(path);
                    InputStream mbitmap = new ByteArrayInputStream(b);
                    params.put("pic["+i+"]",mbitmap);
                } catch (Exception e) {
                }
            }

            client.post(Constants.ADD_RCOMMENT_URL, params, new ServerResponseHandler(callback, null) {
            });
            ret = true;

        } catch (Exception e) {

        }

        return ret;
    }

    //退货、退款
    public boolean orderRefund(String type, String uid, String ukey, String oid,
                               int r_type, int reason, String content, String mobile, ServerResponseCallback callback){
        boolean ret = false;
        try {
            AsyncHttpClient client = commonHttpClient();
            RequestParams params = new RequestParams();
            params.put("type",type);
            params.put("uid",uid);
            params.put("ukey",ukey);
            params.put("oid",oid);
            // The int refund type and reason code are sent as their decimal strings. For example,
            // r_type 2 and reason 5 become "2" and "5".
            params.put("r_type",String.valueOf(r_type));
            params.put("reason",String.valueOf(reason));
            params.put("content",content);
            // mobile is optional and is omitted from the form when null.
            if(mobile != null){
                params.put("mobile",mobile);
            }

            client.post(Constants.REFUND_URL, params, new ServerResponseHandler(callback, null) {
                @Override
                public Object getInfoFromJSONObject(JSONObject object) {
                    // Hands the callback only the "oi_id" string read from the reply's "info"
                    // object.
                    String oi_id = object.getJSONObject("info").getString("oi_id");
                    return oi_id;
                }
            });

            ret = true;

        } catch (Exception e) {

        }
        return ret;
    }
}
