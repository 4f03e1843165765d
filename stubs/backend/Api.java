// Stands in for the app's back-end server: its in-memory state, seeded from seed.json, and every action under /action/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class Api {
	static final int PAGE = 10;
	static final List<String> CHANNELS = Arrays.asList("alipay", "wx", "upacp");
	// order states 1..7: to pay, to use (group), to ship (goods), shipped, to comment, refund, done
	static final String[] STATES = { "", "待付款|#ff6600", "待消费|#2bb673", "待发货|#2bb673", "待收货|#1e88e5", "待评价|#fb8c00", "退款中|#999999", "已完成|#999999" };

	final JSONObject seed;
	final List<JSONObject> users, deals, comments, coupons, slides, addrs, ilog;
	final List<JSONObject> collects = new ArrayList<>(), carts = new ArrayList<>(), orders = new ArrayList<>(), notices = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Random rnd = new Random();
	int seq = 1000;

	public Api(JSONObject seed) {
		this.seed = seed;
		users = rows("users");
		deals = rows("deals");
		comments = rows("comments");
		coupons = rows("coupons");
		slides = rows("slides");
		addrs = rows("addresses");
		ilog = rows("integral_log");
		for (JSONObject u : users) {
			u.fluentPut("ukey", key()).fluentPut("user_level", "1").fluentPut("is_third", "0");
			welcome(u);
		}
	}

	List<JSONObject> rows(String k) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : seed.getJSONArray(k)) {
			l.add((JSONObject) o);
		}
		return l;
	}

	public Object call(String action, Req r) {
		switch (action) {
		case "user/login": return login(r);
		case "user/register": return register(r);
		case "user/send_code": return sendCode(r);
		case "user/find_pass_back": return findPass(r);
		case "user/update_info": return updateInfo(r);
		case "user/update_head_pic": return updateHead(r);
		case "user/update_pass": return updatePass(r);
		case "user/get_my_integral": return info(pick(user(r.need("uid")), "integral"));
		case "user/get_integral_list": return list(slice(mine(ilog, r), r), o -> pick(o, "sort_id,type_color,num,type,add_time,lid"));
		case "user/get_collect_list": return list(slice(mine(collects, r), r), this::collectRow);
		case "base/get_slide_list": return list(slidesOf(r.need("city_id")), null);
		case "base/get_home": return home(r.need("city_id"));
		case "base/get_home_pic": return versioned(r, seed.getJSONObject("home_pic"));
		case "base/get_city_list": return versioned(r, jo("v", seed.get("city_v"), "l", seed.get("cities")));
		case "base/add_collect": return addCollect(r);
		case "base/add_comment": return addComment(r);
		case "base/add_opinion": return addOpinion(r);
		case "base/get_notice_list": return list(slice(mine(notices, r), r), o -> pick(o, "sort_id,nid,title,add_time,type,content,url,id"));
		case "base/update_device_token": return deviceToken(r);
		case "base/get_html": return html(r.need("type"));
		case "base/delete": return delete(r);
		case "group/get_list": return groupList(r);
		case "group/get_cate_list": return versioned(r, jo("v", seed.get("cate_v"), "l", cates(), "sort_list", seed.get("sort_list")));
		case "group/get_detail": return detail(r);
		case "group/get_comment_list": return list(slice(where(comments, "gid", deal(r.need("gid"), null).getString("gid")), r), o -> pick(o, "u_name,score,add_time,sort_id,content,pics"));
		case "coupon/get_list": return list(slice(where(coupons, "city_id", r.need("city_id")), r), this::couponRow);
		case "coupon/get_detail": return info(couponRow(found(find(coupons, "cid", r.need("cid")), "优惠券不存在")));
		case "deliver_address/get_list": return list(slice(mine(addrs, r), r), this::addrRow);
		case "deliver_address/get_default": return defaultAddress(r);
		case "deliver_address/add": return saveAddress(r, false);
		case "deliver_address/update": return saveAddress(r, true);
		case "order/add_cart": return addCart(r);
		case "order/get_cart_list": return list(slice(mine(carts, r), r), this::cartRow);
		case "order/get_cart_list_desc": return info(seed.getJSONObject("cart_desc"));
		case "order/count_order_info": return countOrder(r);
		case "order/add": return addOrder(r);
		case "order/to_pay": return toPay(r);
		case "order/get_list": return orderList(r);
		case "order/get_detail": return info(orderDetail(order(auth(r), r.need("id"))));
		case "order/refund": return refund(r);
		case "order/confirm_goods_receipt": return confirm(r);
		default: throw new Fail(404, "没有这个接口: " + action);
		}
	}

	// ---- helpers

	static JSONObject jo(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject ok(String m) {
		return jo("s", 0, "m", m);
	}

	static JSONObject info(Object info) {
		return ok("").fluentPut("info", info);
	}

	static JSONObject list(List<JSONObject> rows, Function<JSONObject, JSONObject> f) {
		JSONArray l = new JSONArray();
		for (JSONObject o : rows) {
			l.add(f == null ? o : f.apply(o));
		}
		return ok("").fluentPut("l", l);
	}

	static void check(boolean ok, int s, String m) {
		if (!ok) {
			throw new Fail(s, m);
		}
	}

	static JSONObject found(JSONObject o, String m) {
		check(o != null, 4, m);
		return o;
	}

	static JSONObject pick(JSONObject o, String keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys.split(",")) {
			if (o.containsKey(k)) {
				r.put(k, o.get(k));
			}
		}
		return r;
	}

	static String def(JSONObject o, String k, String d) {
		return o.getString(k) == null ? d : o.getString(k);
	}

	static List<JSONObject> where(List<JSONObject> l, String k, String v) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l) {
			if (v != null && v.equals(o.getString(k))) {
				r.add(o);
			}
		}
		return r;
	}

	static JSONObject find(List<JSONObject> l, String k, String v) {
		List<JSONObject> r = where(l, k, v);
		return r.isEmpty() ? null : r.get(0);
	}

	List<JSONObject> mine(List<JSONObject> l, Req r) {
		return where(l, "uid", auth(r).getString("uid"));
	}

	static List<JSONObject> slice(List<JSONObject> rows, Req r) {
		return slice(rows, r.need("id"));
	}

	/** Rows in descending sort_id; id ">N" keeps newer rows, "<N" older ones, N = 0 keeps all. */
	static List<JSONObject> slice(List<JSONObject> rows, String id) {
		check(id.matches("[<>]\\d+"), 3, "参数 id 应为 >N 或 <N");
		int n = Integer.parseInt(id.substring(1));
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : rows) {
			int s = o.getIntValue("sort_id");
			if (n == 0 || (id.charAt(0) == '>' ? s > n : s < n)) {
				l.add(o);
			}
		}
		l.sort((a, b) -> b.getIntValue("sort_id") - a.getIntValue("sort_id"));
		return l.subList(0, Math.min(PAGE, l.size()));
	}

	String next() {
		return String.valueOf(++seq);
	}

	String key() {
		return Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static BigDecimal dec(String v) {
		return new BigDecimal(v == null || v.isEmpty() ? "0" : v);
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	String store(byte[] b) {
		String name = next() + (b.length > 3 && b[1] == 'P' && b[2] == 'N' ? ".png" : ".jpg");
		uploads.put(name, b);
		return "@/up/" + name;
	}

	// ---- users

	JSONObject user(String uid) {
		return found(find(users, "uid", uid), "用户不存在");
	}

	JSONObject auth(Req r) {
		return auth(r.need("uid"), r.need("ukey"));
	}

	JSONObject auth(String uid, String ukey) {
		JSONObject u = find(users, "uid", uid);
		check(u != null && ukey.equals(u.getString("ukey")), 2, "登录已失效，请重新登录");
		return u;
	}

	JSONObject userReply(String m, JSONObject u) {
		return ok(m).fluentPut("info", pick(u, "uid,ukey,u_name,head_pic,integral,user_level,mobile,is_third"));
	}

	JSONObject newUser(String username, String password, String name, String pic) {
		JSONObject u = jo("uid", next(), "ukey", key(), "username", username, "password", password, "u_name", name, "head_pic", pic,
				"integral", "0", "user_level", "1", "mobile", username == null ? "" : username, "is_third", "0");
		users.add(u);
		welcome(u);
		return u;
	}

	void welcome(JSONObject u) {
		for (JSONObject n : rows("notices")) {
			notify(u.getString("uid"), n.getString("title"), n.getString("content"));
		}
	}

	void notify(String uid, String title, String content) {
		String nid = next();
		notices.add(jo("uid", uid, "sort_id", nid, "nid", nid, "title", title, "content", content, "type", "0", "add_time", now(), "id", "", "url", "@/page/notice/" + nid));
	}

	void integral(JSONObject u, int n, String why) {
		u.put("integral", String.valueOf(u.getIntValue("integral") + n));
		String lid = next();
		ilog.add(jo("uid", u.getString("uid"), "lid", lid, "sort_id", lid, "num", (n > 0 ? "+" : "") + n, "type", why, "type_color", n > 0 ? "#2bb673" : "#ff6600", "add_time", now()));
	}

	JSONObject login(Req r) {
		String type = r.need("type");
		if (type.equals("0")) {
			JSONObject u = find(users, "username", r.need("username"));
			check(u != null && r.need("password").equals(u.getString("password")), 4, "用户名或密码错误");
			return userReply("登录成功", u);
		}
		check(type.equals("1"), 3, "参数 type 应为 0 或 1");
		String tt = r.need("third_type"), third = tt + ":" + r.need("third_id");
		check(Arrays.asList("qq", "wx", "wb").contains(tt), 3, "不支持的登录方式 " + tt);
		JSONObject u = find(users, "third", third);
		if (u == null) {
			u = newUser(null, null, r.get("third_name", "用户" + r.need("third_id")), r.get("third_url", "@/img/AVATAR.png")).fluentPut("third", third).fluentPut("is_third", "1");
		}
		return userReply("登录成功", u);
	}

	JSONObject sendCode(Req r) {
		String name = r.need("username"), type = r.need("type");
		check(name.matches("1\\d{10}"), 3, "手机号格式不正确");
		check(type.equals("register") || type.equals("find_pass"), 3, "参数 type 应为 register 或 find_pass");
		check(type.equals("register") == (find(users, "username", name) == null), 4, type.equals("register") ? "该手机号已注册" : "该手机号尚未注册");
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(type + ":" + name, code);
		System.out.println("[backend] SMS to " + name + " (" + type + "): code " + code);
		return ok("验证码已发送");
	}

	void checkCode(String type, String name, String code) {
		check(code.equals(codes.get(type + ":" + name)), 4, "验证码错误");
		codes.remove(type + ":" + name);
	}

	JSONObject register(Req r) {
		String name = r.need("username"), pass = r.need("password"), nick = r.need("name");
		checkCode("register", name, r.need("code"));
		return userReply("注册成功", newUser(name, pass, nick, "@/img/AVATAR.png"));
	}

	JSONObject findPass(Req r) {
		String pass = r.need("password");
		checkCode("find_pass", r.need("username"), r.need("code"));
		find(users, "username", r.need("username")).fluentPut("password", pass).fluentPut("ukey", key());
		return ok("密码已重置，请用新密码登录");
	}

	JSONObject updateInfo(Req r) {
		JSONObject u = auth(r);
		check(r.get("name") != null || r.get("mobile") != null, 3, "缺少参数 name 或 mobile");
		if (r.get("name") != null) {
			u.put("u_name", r.need("name"));
		}
		if (r.get("mobile") != null) {
			u.put("mobile", r.need("mobile"));
		}
		return ok("修改成功").fluentPut("info", pick(u, "u_name,mobile,head_pic"));
	}

	JSONObject updateHead(Req r) {
		JSONObject u = auth(r);
		byte[] pic = r.files.get("pic");
		check(pic != null && pic.length > 0, 3, "缺少参数 pic");
		u.put("head_pic", store(pic));
		return ok("头像已更新").fluentPut("info", pick(u, "u_name,mobile,head_pic"));
	}

	JSONObject updatePass(Req r) {
		JSONObject u = auth(r);
		String nw = r.need("new");
		check(r.need("old").equals(u.getString("password")), 4, "原密码错误");
		u.fluentPut("password", nw).fluentPut("ukey", key());
		return ok("密码已修改").fluentPut("info", pick(u, "uid,ukey"));
	}

	JSONObject deviceToken(Req r) {
		check("user".equals(r.need("type")), 3, "参数 type 应为 user");
		auth(r.need("id"), r.need("ukey")).fluentPut("device_token", r.need("device_token")).fluentPut("sys_type", r.get("sys_type", ""));
		return ok("");
	}

	JSONObject addOpinion(Req r) {
		if (r.get("uid", null) != null) { // a logged-out user sends an empty uid
			user(r.need("uid"));
		}
		System.out.println("[backend] feedback: " + jo("uid", r.get("uid", ""), "content", r.need("content"), "qq", r.get("qq"), "mobile", r.get("mobile"), "wechat", r.get("wechat")));
		return ok("感谢您的反馈");
	}

	// ---- home, cities, categories, deals

	Object versioned(Req r, JSONObject data) {
		check(!data.getString("v").equals(r.get("v")), 1, "已是最新");
		return info(data);
	}

	JSONArray cates() {
		JSONArray l = new JSONArray();
		for (JSONObject c : rows("cates")) {
			JSONArray son = new JSONArray();
			List<Object> sons = new ArrayList<>(c.getJSONArray("son"));
			sons.add(0, jo("cid", c.getString("cid"), "name", "全部")); // slot 0: the whole category
			for (Object s : sons) {
				son.add(pick((JSONObject) s, "cid,name").fluentPut("sort_index", String.valueOf(son.size() + 1)).fluentPut("is_commodity", c.getBooleanValue("is_commodity")).fluentPut("son", new JSONArray()));
			}
			l.add(pick(c, "cid,name").fluentPut("sort_index", String.valueOf(l.size() + 1)).fluentPut("is_commodity", c.getBooleanValue("is_commodity")).fluentPut("son", son));
		}
		return l;
	}

	List<JSONObject> slidesOf(String city) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : slides) {
			if (city.equals(s.getString("city_id")) || "0".equals(s.getString("city_id"))) {
				l.add(pick(s, "sid,title,pic,type,id_type,id").fluentPut("url", "@/page/slide/" + s.getString("sid")));
			}
		}
		return l;
	}

	JSONObject home(String city) {
		JSONArray hot = new JSONArray();
		for (JSONObject d : where(where(where(deals, "city_id", city), "is_hot", "1"), "g_type", "1")) {
			hot.add(groupInfo(d));
		}
		return info(jo("slide", slidesOf(city), "hot_list", hot, "home_pic", seed.get("home_pic")));
	}

	JSONObject deal(String gid, String gType) {
		JSONObject d = found(find(deals, "gid", gid), "商品不存在");
		check(gType == null || gType.equals(d.getString("g_type")), 4, "商品类型不符");
		return d;
	}

	static JSONObject groupInfo(JSONObject d) {
		return pick(d, "gid,sort_id,g_name,p_cid,sid,pic,before_price,now_price,g_type,sell_num,brief,lat,lng")
				.fluentPut("gd_lat", d.get("lat")).fluentPut("gd_lng", d.get("lng")).fluentPut("map_icon", "@/img/" + ("1".equals(d.getString("g_type")) ? "GROUP" : "GOODS") + ".png");
	}

	String score(String gid) {
		List<JSONObject> l = where(comments, "gid", gid);
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject c : l) {
			sum = sum.add(dec(c.getString("score")));
		}
		return l.isEmpty() ? "0" : sum.divide(new BigDecimal(l.size()), 1, RoundingMode.HALF_UP).toPlainString();
	}

	static double distance(JSONObject d, double lat, double lng) {
		double la = d.getDoubleValue("lat"), dl = Math.toRadians(la - lat), dn = Math.toRadians(d.getDoubleValue("lng") - lng);
		return 12742000 * Math.asin(Math.sqrt(Math.pow(Math.sin(dl / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dn / 2), 2)));
	}

	JSONObject groupList(Req r) {
		List<JSONObject> ds = where(deals, "city_id", r.need("city_id"));
		ds.sort((a, b) -> b.getIntValue("sort_id") - a.getIntValue("sort_id"));
		if (r.get("keyword") != null) {
			String kw = r.need("keyword");
			int p = r.get("page") == null ? 1 : r.num("page");
			ds.removeIf(d -> !(d.getString("g_name") + d.getString("brief") + d.getString("shop_name")).contains(kw));
			return list(ds.subList(Math.min(ds.size(), Math.max(0, p - 1) * PAGE), Math.min(ds.size(), Math.max(1, p) * PAGE)), Api::groupInfo);
		}
		String cid = r.get("cid", null), order = r.get("order", "default");
		if ("1".equals(r.get("is_hot")) || order.equals("map_distance") || cid == null && order.equals("time")) {
			ds = where(ds, "g_type", "1"); // the hot, map and new-products lists open every row as a group deal
		}
		if ("1".equals(r.get("is_hot"))) {
			return list(where(ds, "is_hot", "1"), Api::groupInfo);
		}
		if (cid != null && !cid.equals("0")) { // cid 0: all categories (the home page's map)
			ds.removeIf(d -> !cid.equals(d.getString("cid")) && !cid.equals(d.getString("p_cid")));
		}
		Comparator<JSONObject> c = null;
		switch (order) {
		case "default": break;
		case "time": c = (a, b) -> b.getIntValue("gid") - a.getIntValue("gid"); break;
		case "comment": c = (a, b) -> dec(score(b.getString("gid"))).compareTo(dec(score(a.getString("gid")))); break;
		case "price_low": c = (a, b) -> dec(a.getString("now_price")).compareTo(dec(b.getString("now_price"))); break;
		case "price_high": c = (a, b) -> dec(b.getString("now_price")).compareTo(dec(a.getString("now_price"))); break;
		case "distance": case "map_distance":
			double lat = r.dbl("lat"), lng = r.dbl("lng");
			c = (a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng));
			break;
		default: throw new Fail(3, "不支持的排序 " + order);
		}
		if (c != null) {
			ds.sort(c);
		}
		if (order.equals("map_distance")) {
			return list(ds.subList(0, Math.min(20, ds.size())), Api::groupInfo);
		}
		// a row's rank in this order is its sort_id, so paging by id follows the order
		List<JSONObject> ranked = new ArrayList<>();
		for (int i = 0; i < ds.size(); i++) {
			ranked.add(groupInfo(ds.get(i)).fluentPut("sort_id", String.valueOf(ds.size() - i)));
		}
		return list(slice(ranked, r), null);
	}

	JSONObject detailInfo(JSONObject d, String uid) {
		String gid = d.getString("gid"), scale = def(d, "offset_scale", "100"), maxI = def(d, "max_offset_integral", "100");
		JSONObject o = groupInfo(d).fluentPutAll(jo("average_score", score(gid), "total_comment_num", String.valueOf(where(comments, "gid", gid).size()),
				"max_offset_integral", maxI, "offset_scale", scale, "max_offset_money", money(dec(maxI).divide(dec(scale), 2, RoundingMode.HALF_UP)),
				"max_offset_num", maxI, "is_offset", dec(maxI).signum() > 0 ? "1" : "0", "can_get_point", def(d, "can_get_point", "10"),
				"is_support_pay_cash", def(d, "is_support_pay_cash", "0"), "address", d.get("address"), "mobile", d.getJSONArray("mobile_list").get(0),
				"mobile_list", d.get("mobile_list"), "shop_name", d.get("shop_name"), "num", "1", "share_url", "@/page/deal/" + gid,
				"pic_url", "@/page/deal/" + gid, "buy_note_url", "@/page/deal/" + gid + "#note", "combo_url", "@/page/deal/" + gid + "#combo",
				"is_collect", uid != null && find(where(collects, "uid", uid), "gid", gid) != null ? "1" : "0", "support_option", seed.get("support_option")));
		if ("2".equals(d.getString("g_type"))) {
			o.putAll(jo("attr_name", "", "select_attr_name", "选择规格", "attr_id", "", "group_name", def(d, "group_name", "客服"), "postage", def(d, "postage", "0"), "attr", d.get("attr")));
		}
		return o;
	}

	JSONObject detail(Req r) {
		JSONObject d = deal(r.need("gid"), r.need("g_type"));
		String gid = d.getString("gid"), uid = r.get("uid", null);
		JSONArray gallery = new JSONArray(), comment = new JSONArray(), other = new JSONArray();
		gallery.add(jo("pic", d.get("pic"), "desc", d.get("g_name")));
		gallery.add(jo("pic", "@/img/SHOP-" + d.getString("sid") + ".png", "desc", d.get("shop_name")));
		List<JSONObject> newest = slice(where(comments, "gid", gid), ">0");
		for (JSONObject c : newest.subList(0, Math.min(3, newest.size()))) {
			comment.add(pick(c, "u_name,score,add_time,sort_id,content,pics"));
		}
		for (JSONObject x : where(where(deals, "p_cid", d.getString("p_cid")), "city_id", d.getString("city_id"))) {
			if (x != d) {
				other.add(pick(x, "gid,g_name,before_price,now_price"));
			}
		}
		return info(jo("gallery", gallery, "comment", comment, "other", other, "detail", detailInfo(d, find(users, "uid", uid) != null ? uid : null)));
	}

	JSONObject couponRow(JSONObject c) {
		return pick(c, "cid,c_name,c_price,pic,end_time,sort_id").fluentPut("url", "@/page/coupon/" + c.getString("cid"));
	}

	// ---- collections, comments, deletes

	JSONObject addCollect(Req r) {
		JSONObject u = auth(r);
		String type = r.need("type");
		check(type.equals("group") || type.equals("goods"), 3, "参数 type 应为 group 或 goods");
		JSONObject d = deal(r.need("id"), type.equals("group") ? "1" : "2"), c = find(where(collects, "uid", u.getString("uid")), "gid", d.getString("gid"));
		if (c != null) {
			collects.remove(c);
			return ok("已取消收藏").fluentPut("info", jo("type", "0"));
		}
		collects.add(jo("uid", u.getString("uid"), "sort_id", next(), "gid", d.getString("gid"), "type", type));
		return ok("收藏成功").fluentPut("info", jo("type", "1"));
	}

	JSONObject collectRow(JSONObject c) {
		return pick(deal(c.getString("gid"), null), "gid,g_name,brief,g_type,now_price,pic,cid,before_price,sell_num").fluentPut("sort_id", c.get("sort_id")).fluentPut("type", c.get("type"));
	}

	JSONObject addComment(Req r) {
		JSONObject u = auth(r), o = order(u, r.need("oid"));
		String content = r.need("content"), score = r.need("score");
		check(o.getString("gid").equals(r.need("id")) && r.need("type").equals("1".equals(o.getString("g_type")) ? "group" : "goods"), 3, "商品与订单不符");
		check(o.getIntValue("state") == 5, 4, "该订单当前不能评价");
		check(score.matches("[0-4](\\.\\d+)?|5(\\.0+)?"), 3, "参数 score 应在 0 到 5 之间");
		JSONArray pics = new JSONArray();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			if (f.getKey().startsWith("pic[")) {
				String url = store(f.getValue());
				pics.add(jo("thumb", url, "original", url));
			}
		}
		score = money(dec(score));
		comments.add(jo("sort_id", next(), "gid", o.getString("gid"), "uid", u.getString("uid"), "u_name", u.getString("u_name"), "score", score, "content", content, "add_time", now(), "pics", pics));
		o.fluentPut("comment_score", score).fluentPut("state", 7);
		return ok("评价成功");
	}

	JSONObject delete(Req r) {
		String uid = auth(r).getString("uid"), type = r.need("type");
		JSONArray ids;
		try {
			ids = JSON.parseArray(r.need("ids"));
		} catch (RuntimeException e) {
			throw new Fail(3, "参数 ids 应为 JSON 数组");
		}
		int t = Arrays.asList("cart", "address", "collect", "notice", "order").indexOf(type);
		check(t >= 0, 3, "不支持的删除类型 " + type);
		List<JSONObject> from = Arrays.asList(carts, addrs, collects, notices, orders).get(t);
		JSONArray done = new JSONArray();
		for (Object id : ids) {
			JSONObject o = find(where(from, "uid", uid), "cid,ua_id,sort_id,nid,sort_id".split(",")[t], String.valueOf(id));
			if (o != null && (t != 4 || "1".equals(stateOf(o)[2]))) {
				from.remove(o);
				done.add(id);
			}
		}
		check(!done.isEmpty(), 4, "没有可删除的项目");
		return ok("删除成功").fluentPut("info", jo("ids", done));
	}

	// ---- addresses

	JSONObject addrRow(JSONObject a) {
		return pick(a, "sort_id,ua_id,consignee,province,city,zone,address,zipcode,mobile,is_default");
	}

	JSONObject address(JSONObject u, String uaId) {
		return found(find(where(addrs, "uid", u.getString("uid")), "ua_id", uaId), "收货地址不存在");
	}

	JSONObject defaultAddress(Req r) {
		JSONObject a = find(mine(addrs, r), "is_default", "1");
		return info(a == null ? new JSONObject() : addrRow(a));
	}

	JSONObject saveAddress(Req r, boolean update) {
		JSONObject u = auth(r), a = update ? address(u, r.need("ua_id")) : new JSONObject();
		for (String k : "consignee,mobile,province,city,zone,address".split(",")) {
			a.put(k, r.need(k));
		}
		a.put("zipcode", r.get("zipcode", ""));
		List<JSONObject> mine = where(addrs, "uid", u.getString("uid"));
		boolean isDefault = "1".equals(r.get("is_default")) || mine.isEmpty() || (mine.size() == 1 && update);
		for (JSONObject x : isDefault ? mine : new ArrayList<JSONObject>()) {
			x.put("is_default", "0");
		}
		a.put("is_default", isDefault ? "1" : def(a, "is_default", "0"));
		if (!update) {
			String id = next();
			addrs.add(a.fluentPut("uid", u.getString("uid")).fluentPut("ua_id", id).fluentPut("sort_id", id));
		}
		return ok(update ? "地址已修改" : "地址已添加").fluentPut("info", addrRow(a));
	}

	// ---- cart

	/** The chosen spec of a deal; deals without specs get one made of their own price and postage. */
	static JSONObject attr(JSONObject d, String attrId) {
		JSONArray l = d.getJSONArray("attr");
		if (l == null || l.isEmpty()) {
			return jo("ga_id", "", "ga_name", "", "ga_price", d.get("now_price"), "postage", def(d, "postage", "0"));
		}
		for (Object a : l) {
			if (((JSONObject) a).getString("ga_id").equals(attrId)) {
				return (JSONObject) a;
			}
		}
		throw new Fail(attrId == null || attrId.isEmpty() ? 3 : 4, "请选择有效的规格");
	}

	JSONObject cartRow(JSONObject c) {
		JSONObject d = deal(c.getString("gid"), null), a = attr(d, c.getString("attr_id"));
		return detailInfo(d, c.getString("uid")).fluentPutAll(jo("cid", c.get("cid"), "sort_id", c.get("sort_id"), "num", c.get("num"), "attr_id", a.get("ga_id"),
				"attr_name", a.get("ga_name"), "now_price", a.get("ga_price"), "now_price_str", "¥" + a.getString("ga_price"), "postage", a.get("postage")));
	}

	JSONObject addCart(Req r) {
		JSONObject u = auth(r), d = deal(r.need("gid"), "2"), a = attr(d, r.get("attr_id"));
		int num = count(r.need("num"));
		for (JSONObject c : where(where(carts, "uid", u.getString("uid")), "gid", d.getString("gid"))) {
			if (c.getString("attr_id").equals(a.getString("ga_id"))) {
				return ok("已加入购物车").fluentPut("info", cartRow(c.fluentPut("num", String.valueOf(c.getIntValue("num") + num))));
			}
		}
		String id = next();
		JSONObject c = jo("uid", u.getString("uid"), "cid", id, "sort_id", id, "gid", d.getString("gid"), "num", String.valueOf(num), "attr_id", a.getString("ga_id"));
		carts.add(c);
		return ok("已加入购物车").fluentPut("info", cartRow(c));
	}

	JSONObject cartLine(JSONObject u, String cid) {
		return found(find(where(carts, "uid", u.getString("uid")), "cid", cid), "购物车中没有这件商品");
	}

	static int count(String n) {
		check(n != null && n.matches("0*[1-9]\\d{0,5}"), 3, "商品数量应为正整数");
		return Integer.parseInt(n);
	}

	static List<JSONObject> lines(String json) {
		List<JSONObject> l = new ArrayList<>();
		try {
			for (Object o : JSON.parseArray(json)) {
				l.add((JSONObject) o);
			}
		} catch (RuntimeException e) {
			throw new Fail(3, "商品列表格式错误");
		}
		check(!l.isEmpty(), 3, "商品列表为空");
		return l;
	}

	JSONObject countOrder(Req r) {
		JSONObject u = auth(r);
		BigDecimal postage = BigDecimal.ZERO;
		for (JSONObject x : lines(r.need("ids"))) {
			count(x.getString("num"));
			JSONObject c = cartLine(u, x.getString("id"));
			postage = postage.add(dec(attr(deal(c.getString("gid"), null), c.getString("attr_id")).getString("postage")));
		}
		return info(jo("postage", money(postage)));
	}

	// ---- orders

	JSONObject order(JSONObject u, String oiId) {
		return found(find(where(orders, "uid", u.getString("uid")), "oi_id", oiId), "订单不存在");
	}

	/** Label, colour and is_deletable of an order's state. */
	static String[] stateOf(JSONObject o) {
		int s = o.getIntValue("state");
		return (STATES[s] + (s == 1 || s >= 6 ? "|1" : "|0")).split("\\|");
	}

	JSONObject orderRow(JSONObject o) {
		String[] st = stateOf(o);
		return pick(o, "sort_id,gid,oi_id,to_pay_id,pic,g_name,total_price,total_num,pay_status,g_type")
				.fluentPutAll(jo("order_type", o.getString("state"), "s_str", st[0], "str_color", st[1], "is_deletable", st[2]));
	}

	JSONObject orderDetail(JSONObject o) {
		int s = o.getIntValue("state");
		boolean paid = "1".equals(o.getString("pay_status"));
		return orderRow(o).fluentPutAll(pick(o, "end_time,pay_time,address,consignee,deliver_mobile,postage,offset_integral,offset_money,note,comment_score,order_sn,goods_attr,group_name,now_price,before_price,brief,g_code_list"))
				.fluentPutAll(jo("u_mobile", user(o.getString("uid")).getString("mobile"), "time_desc", paid ? "付款时间" : "下单时间", "time", paid ? o.get("pay_time") : o.get("add_time"),
						"refund_detail_url", "@/page/order/" + o.getString("oi_id"), "express_url", o.containsKey("ship_time") && "2".equals(o.getString("g_type")) ? "@/page/order/" + o.getString("oi_id") : "",
						"can_refund", s == 2 || s == 3 ? "1" : "0", "is_use", "1".equals(o.getString("g_type")) && (s == 5 || s == 7) ? "1" : "0",
						"combo_url", "@/page/deal/" + o.getString("gid") + "#combo", "max_comment_pic", "3"));
	}

	JSONObject addOrder(Req r) {
		JSONObject u = auth(r), addr = null;
		String type = r.need("type"), pay = r.need("pay_type");
		int offset = r.num("offset_integral"), maxOffset = 0;
		check(CHANNELS.contains(pay) || pay.equals("cashpay"), 3, "不支持的支付方式 " + pay);
		check(type.equals("group") || type.equals("goods"), 3, "参数 type 应为 group 或 goods");
		List<JSONObject> items = new ArrayList<>(); // each: deal, spec, cart line, count
		if (type.equals("group")) {
			JSONObject d = deal(r.need("gid"), "1");
			items.add(jo("d", d, "a", attr(d, null), "n", count(r.need("total_num"))));
		} else {
			addr = address(u, r.need("ua_id"));
			for (JSONObject x : r.get("l") != null ? lines(r.need("l")) : Arrays.asList(jo("gid", r.need("gid"), "attr_id", r.get("attr_id"), "total_num", r.need("total_num")))) {
				JSONObject c = x.containsKey("cid") ? cartLine(u, x.getString("cid")) : null, d = deal(c != null ? c.getString("gid") : x.getString("gid"), "2");
				items.add(jo("d", d, "a", attr(d, x.getString("attr_id")), "c", c, "n", count(x.getString("total_num"))));
			}
		}
		for (JSONObject it : items) {
			maxOffset += Integer.parseInt(def(it.getJSONObject("d"), "max_offset_integral", "100"));
			check(!pay.equals("cashpay") || type.equals("goods") && "1".equals(def(it.getJSONObject("d"), "is_support_pay_cash", "0")), 4, "该商品不支持货到付款");
		}
		check(offset >= 0 && offset <= maxOffset, 4, "最多可使用 " + maxOffset + " 积分");
		check(offset <= u.getIntValue("integral"), 4, "积分不足");
		String toPay = next();
		BigDecimal sum = BigDecimal.ZERO, offMoney = dec(String.valueOf(offset)).divide(dec(def(items.get(0).getJSONObject("d"), "offset_scale", "100")), 2, RoundingMode.HALF_UP);
		List<JSONObject> made = new ArrayList<>();
		for (JSONObject it : items) {
			JSONObject d = it.getJSONObject("d"), a = it.getJSONObject("a");
			BigDecimal off = made.isEmpty() ? offMoney : BigDecimal.ZERO, total = dec(a.getString("ga_price")).multiply(new BigDecimal(it.getIntValue("n"))).add(dec(a.getString("postage"))).subtract(off);
			check(total.signum() >= 0, 4, "抵扣金额超过订单金额");
			sum = sum.add(total);
			String oi = next();
			made.add(pick(d, "gid,g_type,g_name,pic,brief,before_price").fluentPutAll(jo("uid", u.getString("uid"), "oi_id", oi, "sort_id", oi, "to_pay_id", toPay,
					"now_price", a.get("ga_price"), "total_num", it.getString("n"), "postage", a.get("postage"), "offset_integral", made.isEmpty() ? String.valueOf(offset) : "0",
					"offset_money", money(off), "total_price", money(total), "goods_attr", a.get("ga_name"), "group_name", def(d, "group_name", "客服"),
					"consignee", addr == null ? "" : addr.get("consignee"), "deliver_mobile", addr == null ? "" : addr.get("mobile"),
					"address", addr == null ? "" : addr.getString("province") + addr.getString("city") + addr.getString("zone") + addr.getString("address"),
					"note", r.get("note", ""), "pay_type", pay, "pay_status", "0", "state", pay.equals("cashpay") ? 3 : 1, "add_time", now(), "pay_time", "",
					"end_time", def(d, "end_time", "2030-12-31"), "order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + oi,
					"g_code_list", new JSONArray(), "can_get_point", def(d, "can_get_point", "10"), "cart_cid", it.getJSONObject("c") == null ? "" : it.getJSONObject("c").getString("cid"))));
		}
		orders.addAll(made);
		if (offset > 0) {
			integral(u, -offset, "积分抵扣");
		}
		boolean toPayNow = sum.signum() > 0 && !pay.equals("cashpay");
		for (JSONObject o : made) {
			if (pay.equals("cashpay")) {
				carts.remove(find(carts, "cid", o.getString("cart_cid"))); // cash on delivery: nothing to pay now
			} else if (!toPayNow) {
				paid(o);
			}
		}
		return ok("下单成功").fluentPut("info", jo("is_to_pay", toPayNow ? "1" : "0", "oi_id", made.get(0).getString("oi_id"),
				"charge", toPayNow ? charge("ch_" + toPay, sum, pay, made.get(0).getString("g_name")) : new JSONObject()));
	}

	/** A charge as the payment SDK takes it; the stand-in's payment is confirmed by paid(). */
	static JSONObject charge(String id, BigDecimal amount, String channel, String subject) {
		return jo("id", id, "object", "charge", "created", System.currentTimeMillis() / 1000, "livemode", false, "paid", false, "channel", channel,
				"order_no", id.substring(3), "amount", amount.movePointRight(2).intValue(), "currency", "cny", "subject", subject, "body", subject, "client_ip", "127.0.0.1");
	}

	JSONObject toPay(Req r) {
		String ch = r.need("type");
		JSONObject o = found(find(orders, "oi_id", r.need("id")), "订单不存在");
		check(CHANNELS.contains(ch), 3, "不支持的支付方式 " + ch);
		check(o.getIntValue("state") == 1, 4, "该订单无需付款");
		o.put("pay_type", ch);
		return info(jo("charge", charge("ch_" + o.getString("oi_id"), dec(o.getString("total_price")), ch, o.getString("g_name"))));
	}

	/** The payment provider's notice: marks the unpaid orders of a charge ("ch_" + payment or order id) paid. */
	public int paid(String id) {
		String x = id.startsWith("ch_") ? id.substring(3) : id;
		int n = 0;
		for (JSONObject o : new ArrayList<>(orders)) {
			if ((x.equals(o.getString("oi_id")) || x.equals(o.getString("to_pay_id"))) && o.getIntValue("state") == 1) {
				paid(o);
				n++;
			}
		}
		return n;
	}

	void paid(JSONObject o) {
		JSONObject u = user(o.getString("uid")), d = deal(o.getString("gid"), null);
		boolean group = "1".equals(o.getString("g_type"));
		o.fluentPut("pay_status", "1").fluentPut("pay_time", now()).fluentPut("state", group ? 2 : 3);
		carts.remove(find(carts, "cid", o.getString("cart_cid")));
		for (int i = 0; group && i < o.getIntValue("total_num"); i++) {
			o.getJSONArray("g_code_list").add(jo("g_code", String.format("%04d%08d", o.getIntValue("oi_id") % 10000, rnd.nextInt(100000000)), "is_use", "0", "s_str", "未使用", "str_color", "#2bb673"));
		}
		d.put("sell_num", String.valueOf(d.getIntValue("sell_num") + o.getIntValue("total_num")));
		integral(u, o.getIntValue("can_get_point"), "购物奖励");
		notify(u.getString("uid"), "订单支付成功", "您的订单 " + o.getString("order_sn") + " 已支付成功。");
	}

	/** The merchant's side: redeems the codes of a paid group order, or ships a goods order. */
	public void fulfil(String oiId) {
		JSONObject o = find(orders, "oi_id", oiId);
		int s = o == null ? 0 : o.getIntValue("state");
		if (s != 2 && s != 3) {
			throw new IllegalStateException("order " + oiId + " is not waiting to be used or shipped");
		}
		for (Object c : o.getJSONArray("g_code_list")) {
			((JSONObject) c).fluentPut("is_use", "1").fluentPut("s_str", "已使用").fluentPut("str_color", "#999999");
		}
		o.fluentPut("state", s == 2 ? 5 : 4).fluentPut("ship_time", now());
		notify(o.getString("uid"), s == 2 ? "团购券已使用" : "订单已发货", "您的订单 " + o.getString("order_sn") + (s == 2 ? " 已消费。" : " 已发货。"));
	}

	JSONObject orderList(Req r) {
		List<JSONObject> l = mine(orders, r);
		String type = r.need("type");
		check(type.matches("[0-6]"), 3, "参数 type 应在 0 到 6 之间");
		return list(slice(type.equals("0") ? l : where(l, "state", type), r), this::orderRow);
	}

	JSONObject refund(Req r) {
		JSONObject o = order(auth(r), r.need("oid"));
		check(r.need("type").equals(o.getString("g_type")), 3, "参数 type 与订单不符");
		int rType = r.num("r_type"), reason = r.num("reason"), s = o.getIntValue("state");
		String mobile = "2".equals(o.getString("g_type")) ? r.need("mobile") : r.get("mobile", "");
		check(s == 2 || s == 3, 4, "该订单不能退款");
		o.fluentPut("refund", jo("r_type", rType, "reason", reason, "content", r.get("content", ""), "mobile", mobile, "time", now())).fluentPut("state", 6);
		return ok("退款申请已提交").fluentPut("info", jo("oi_id", o.getString("oi_id")));
	}

	JSONObject confirm(Req r) {
		JSONObject o = order(auth(r), r.need("id"));
		check(o.getIntValue("state") == 4, 4, "该订单不能确认收货");
		if ("0".equals(o.getString("pay_status"))) {
			o.fluentPut("pay_status", "1").fluentPut("pay_time", now()); // cash on delivery
		}
		o.put("state", 5);
		return ok("已确认收货");
	}

	// ---- HTML pages

	static String esc(Object s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String doc(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	String html(String type) {
		JSONArray h = seed.getJSONObject("html").getJSONArray(type);
		check(h != null, 4, "页面不存在: " + type);
		return doc(h.getString(0), h.getString(1));
	}

	/** /page/kind/id: the pages the replies link to; null when there is none. */
	public String page(String kind, String id) {
		int t = Arrays.asList("deal", "order", "coupon", "notice", "slide").indexOf(kind);
		JSONObject o = t < 0 ? null : find(Arrays.asList(deals, orders, coupons, notices, slides).get(t), "gid,oi_id,cid,nid,sid".split(",")[t], id);
		if (o == null) {
			return null;
		}
		switch (t) {
		case 0: return doc(o.getString("g_name"), "<img src=\"" + o.getString("pic") + "\" width=\"100%\"><p>" + esc(o.get("brief")) + "</p><h4 id=\"combo\">套餐内容</h4><p>"
				+ esc(o.get("g_name")) + "：门市价 " + o.getString("before_price") + " 元，现价 " + o.getString("now_price") + " 元</p><h4 id=\"note\">购买须知</h4><p>有效期至 "
				+ def(o, "end_time", "2030-12-31") + ("1".equals(o.getString("g_type")) ? "，凭团购码到店使用。" : "，下单后48小时内发货。") + esc(o.get("shop_name")) + "：" + esc(o.get("address")) + "</p>");
		case 1: return doc(o.getString("g_name"), "<p>订单 " + o.getString("order_sn") + "：" + stateOf(o)[0] + "</p><p>下单 " + o.getString("add_time")
				+ (o.containsKey("ship_time") ? "，发货 " + o.getString("ship_time") : "") + (o.containsKey("refund") ? "，申请退款 " + o.getJSONObject("refund").getString("time") : "") + "</p>");
		case 2: return doc(o.getString("c_name"), "<p>面值 " + o.getString("c_price") + " 元，有效期至 " + o.getString("end_time") + "</p><p>" + esc(o.get("desc")) + "</p>");
		case 3: return doc(o.getString("title"), "<p>" + esc(o.get("content")) + "</p><p>" + o.getString("add_time") + "</p>");
		default: return doc(o.getString("title"), "<img src=\"" + o.getString("pic") + "\" width=\"100%\">");
		}
	}
}
