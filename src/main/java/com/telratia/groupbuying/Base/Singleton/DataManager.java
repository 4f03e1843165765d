/*
 * Keeps process-wide app state behind one lazily created instance. The signed-in user, chosen
 * city, default address and device token live in memory, and the user and city are also persisted
 * through an object disk cache; small values go to a private SharedPreferences file. init must run
 * before any cache or preference call, since it creates the cache manager, the preferences object
 * and the shared editor, which are null until then. currentUser and selectedCity read memory first
 * and fall back to the cache, and updates write the changed object back under the same key.
 */
package com.telratia.groupbuying.Base.Singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.bratedor.objectcache.CacheManager;
import com.bratedor.objectcache.DiskCache;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Models.CateOrderInfo;
import com.telratia.groupbuying.Base.Models.CityListInfo;
import com.telratia.groupbuying.Home.Models.ClassGridInfo;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;
import com.telratia.groupbuying.Mine.Models.UserInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 数据管理器
 */
public class DataManager {



    /** SP 名称 */
    private static final String SP_NAME = "mydata";

    /** 可读写的私有权限 */
    private static final int MODE = Context.MODE_PRIVATE;

    /** 管理器实例 */
    private static DataManager manager = null;

    /** 上下文 */
    private Context context = null;

    /** 缓存路径 */
    private String cachePath = null;

    /** 缓存文件 */
    private File cacheFile = null;

    /** Disk cache */
    private DiskCache diskCache = null;

    /** 缓存管理器 */
    private CacheManager cacheManager = null;

    /** shared preferences */
    private SharedPreferences sharedPreferences = null;

    /** shared preferences editor */
    private SharedPreferences.Editor editor = null;

    /**
     * Held only in memory and never persisted, so each new instance starts with it null.
     */
    private String device_token = null;

    // 地址
    private AddressListInfo.AddressInfo defaultAddress =null;

    // 城市
    private CityListInfo.CityInfo selectedCity = null;

    // 用户信息
    private UserInfo currentUser = null;

    /** 分类配置 */
    private ArrayList<ClassGridInfo> classInfos = null;

    /** 排序配置 */
    private ArrayList<CateOrderInfo> cateOrderInfos = null;

    /**
     * 获取数据管理器单例
     * 
     * @return DataManager
     */
    public static DataManager shareInstance() {
        // The instance is created on first call and reused afterwards; this does not run init.
        if (manager == null) {
            manager = new DataManager();
        }

        return manager;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context) {
        // If any step throws, the message is logged and every field after that step stays null, so
        // later cache or preference calls fail.
        try {
            this.context = context;

            // 缓存
            cachePath = context.getCacheDir().getPath();
            // The cache directory is the app cache dir plus the package name. If the package name
            // lookup fails, it becomes the cache dir followed by a bare separator.
            cacheFile = new File(cachePath + File.separator + getPackageName());

            // The app's version code is passed in (0 if it cannot be read), with a size limit of
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            diskCache = new DiskCache(cacheFile, getVersionCode(), 10 * 1024 * 1024);
            cacheManager = CacheManager.getInstance(diskCache);

            // sp
            sharedPreferences = context.getSharedPreferences(SP_NAME, MODE);
            // One editor is created here and reused by every save call.
            editor = sharedPreferences.edit();

        }
        catch (Exception exception) {
            // The failure is only logged and nothing is rethrown, so callers cannot tell that init
            // failed.
            Log.d("DataManager", exception.getMessage());
        }
    }

    /**
     *  返回当前城市
     *  <p>
     *  setSelectedCity | selectedCity
     *  <p>
     *  @return CityListInfo.CityInfo
     */
    public CityListInfo.CityInfo selectedCity() {
        // Lookup order is the in-memory field, then the "SelectedCity" cache entry, then a
        // built-in default.
        if(this.selectedCity == null){
            this.selectedCity = this.getCache("SelectedCity", CityListInfo.CityInfo.class);

            // The default city is kept only in memory and is not written to the cache, so the
            // cache stays empty until setSelectedCity runs.
            if (this.selectedCity == null){
                this.selectedCity = new CityListInfo.CityInfo();
                this.selectedCity.city_id = "53";
                this.selectedCity.city_name = "昆明";
                this.selectedCity.pinyin = "kunming";
            }
        }

        return this.selectedCity;
    }

    /**
     *  设置当前城市
     *  <p>
     *  setSelectedCity | selectedCity
     *  <p>
     *  @param selectedCity
     */
    public void setSelectedCity(CityListInfo.CityInfo selectedCity) {

        // The field and the cache are both updated, so the next selectedCity call returns this
        // value without reading the cache; the result of putCache is ignored.
        this.selectedCity = selectedCity;
        this.putCache("SelectedCity", this.selectedCity);
    }

    /**
     *  返回默认地址
     *  <p>
     *  setDefaultAddress | defaultAddress
     *  <p>
     *  @return AddressListInfo.AddressInfo
     */
    public AddressListInfo.AddressInfo defaultAddress(){
        // Exists only in memory; it is null until setDefaultAddress is called on this instance.
        return this.defaultAddress;
    }

    /**
     * 设置默认地址
     *  <p>
     *  setDefaultAddress | defaultAddress
     *  <p>
     *  @param addressInfo
     */
    public void setDefaultAddress(AddressListInfo.AddressInfo addressInfo){
        this.defaultAddress = addressInfo;
    }

    /**
     * Maps a category id string to a map icon resource. The ids 1 to 12 get their own icons; null,
     * 0 and any other number get the default icon.
     */
    public int mapIcon(String p_cid){

        int cid_icon = R.drawable.map_icon_default;
        int ip_cid = 0;
        // A null id stays 0, which falls to the default icon. For example, "7" gives map_icon007
        // and "13" gives map_icon_default.
        if (p_cid != null){
            // A non-numeric string throws NumberFormatException, which is not caught here and
            // reaches the caller.
            ip_cid = Integer.parseInt(p_cid);
        }
        switch (ip_cid){
            case 1:
                cid_icon = R.drawable.map_icon001;
                break;
            case 2:
                cid_icon = R.drawable.map_icon002;
                break;
            case 3:
                cid_icon = R.drawable.map_icon003;
                break;
            case 4:
                cid_icon = R.drawable.map_icon004;
                break;
            case 5:
                cid_icon = R.drawable.map_icon005;
                break;
            case 6:
                cid_icon = R.drawable.map_icon006;
                break;
            case 7:
                cid_icon = R.drawable.map_icon007;
                break;
            case 8:
                cid_icon = R.drawable.map_icon008;
                break;
            case 9:
                cid_icon = R.drawable.map_icon009;
                break;
            case 10:
                cid_icon = R.drawable.map_icon010;
                break;
            case 11:
                cid_icon = R.drawable.map_icon011;
                break;
            case 12:
                cid_icon = R.drawable.map_icon012;
                break;
            default:
                break;
        }

        return cid_icon;
    }

    /**
     *  返回当前用户
     *  <p>
     *  @return UserInfo
     */
    public UserInfo currentUser(){

        // When the cache has no user, the field stays null and the cache is read again on every
        // call until login stores one.
        if(this.currentUser == null){
            this.currentUser = this.getCache("CurrentUser", UserInfo.class);
        }

        return this.currentUser;
    }

    /**
     * 设置 device token
     *  <p>
     *  setDeviceToken | getDeviceToken
     *  <p>
     *  @param device_token
     */
    public void setDeviceToken(String device_token){
        this.device_token = device_token;
    }

    /**
     *  返回 device token
     *  <p>
     *  setDeviceToken | getDeviceToken
     *  <p>
     *  @return String
     */
    public String getDeviceToken(){
        return this.device_token;
    }

    /**
     *  返回用户uid
     *  <p>
     *  @return String
     */
    public String getUID(){
        // Returns an empty string, never null, when there is no user or no uid; getUKey does the
        // same for ukey.
        UserInfo userInfo = currentUser();
        if(userInfo != null && userInfo.uid != null){
            return userInfo.uid;
        }
        else{
            return "";
        }
    }

    /**
     *  返回用户ukey
     *  <p>
     *  @return String
     */
    public String getUKey(){
        UserInfo userInfo = currentUser();
        if(userInfo != null && userInfo.ukey != null){
            return userInfo.ukey;
        }
        else{
            return "";
        }
    }

    /**
     * Changes the shared in-memory user object, which currentUser returns by reference, and then
     * persists it. Returns false when no user exists or the cache write throws.
     */
    public boolean updateUKey(String ukey){
        boolean ret;
        UserInfo userInfo = currentUser();
        if (userInfo != null){
            userInfo.ukey = ukey;
            // Writing under "CurrentUser" again keeps the cached copy in step with the changed
            // in-memory object.
            ret = this.putCache("CurrentUser", userInfo);
        }
        else {
            ret = false;
        }

        return ret;
    }

    /**
     *  返回用户积分
     *  <p>
     *  updateUserIntegral | getUserIntegral
     *  <p>
     *  @return String
     */
    public String getUserIntegral(){
        // Returns "0" only when there is no user. A stored user whose integral is null makes this
        // return null.
        UserInfo userInfo = currentUser();
        if(userInfo != null){
            return userInfo.integral;
        }
        else{
            return "0";
        }
    }

    /**
     *  更新用户积分
     *  <p>
     *  updateUserIntegral | getUserIntegral
     *  <p>
     *  @param in_integral
     *  @return boolean
     */
    public boolean updateUserIntegral(String in_integral){
        boolean ret;
        UserInfo userInfo = currentUser();
        if (userInfo != null){
            userInfo.integral = in_integral;
            ret = this.putCache("CurrentUser", userInfo);
        }
        else {
            ret = false;
        }

        return ret;
    }

    /**
     *  更新用户信息
     *  <p>
     *  @param info
     *  @return boolean
     */
    public boolean updateUserInfo(JSONObject info){
        // ret starts false, so a null info, or any exception while reading it, returns false.
        boolean ret = false;
        try {
            // A key missing from info gives null here. Null or empty values are skipped below, so
            // they never clear a stored field.
            String u_name = info.getString("u_name");
            String mobile = info.getString("mobile");
            String head_pic = info.getString("head_pic");

            UserInfo userInfo = currentUser();
            if (userInfo != null){
                if (u_name != null && !u_name.equals("")){
                    userInfo.u_name = u_name;
                }
                if (mobile != null && !mobile.equals("")){
                    userInfo.mobile = mobile;
                }
                if (head_pic != null && !head_pic.equals("")){
                    userInfo.head_pic = head_pic;
                }

                // The outcome of the cache write is not checked.
                this.putCache("CurrentUser", userInfo);
            }

            // Reaches true even when no user is stored and nothing was changed, so true only means
            // no exception was thrown.
            ret = true;
        }
        catch (Exception ex){

        }

        return ret;
    }

    /**
     *  返回是否登录
     *  <p>
     *  @return boolean
     */
    public boolean isLogin(){
        // The result comes from the isLogin flag stored on the user object. A cached user whose
        // flag was never set reads as not logged in.
        UserInfo userInfo = currentUser();
        if(userInfo != null){
            return userInfo.isLogin;
        }
        else{
            return false;
        }
    }

    /**
     *  登录
     *  <p>
     *  @param userInfo
     */
    public void login(UserInfo userInfo){
        if(userInfo != null){

            // The flag is set on the object before it is saved, so the cached copy reads as logged
            // in. The in-memory currentUser is replaced as well.
            userInfo.isLogin = true;
            this.currentUser = userInfo;
            this.putCache("CurrentUser", userInfo);
        }
    }

    /**
     *  登出
     *  <p>
     */
    public void logout(){

        // Both steps are needed. If only the field were cleared, currentUser would reload the user
        // from the cache; if only the cache were cleared, the in-memory user would remain. This
        // call needs init to have run, because cacheManager is null before then.
        cacheManager.unset("CurrentUser");
        this.currentUser = null;
    }

    /**
     * Builds the fixed table of 12 home categories on first call and returns the same mutable list
     * each time, so changes made by a caller are seen everywhere.
     */
    public ArrayList<ClassGridInfo> classInfos(){

        if(classInfos == null){

            classInfos = new ArrayList<ClassGridInfo>();

            classInfos.add(new ClassGridInfo(1,"景点门票", R.drawable.main_sort_1));
            classInfos.add(new ClassGridInfo(2,"温泉洗浴", R.drawable.main_sort_2));
            classInfos.add(new ClassGridInfo(3,"KTV酒吧", R.drawable.main_sort_3));
            classInfos.add(new ClassGridInfo(4,"电影", R.drawable.main_sort_4));
            classInfos.add(new ClassGridInfo(5,"美食推荐", R.drawable.main_sort_5));
            classInfos.add(new ClassGridInfo(6,"郊游农家乐", R.drawable.main_sort_6));
            classInfos.add(new ClassGridInfo(7,"极品小吃", R.drawable.main_sort_7));
            classInfos.add(new ClassGridInfo(8,"更多玩乐", R.drawable.main_sort_8));
            classInfos.add(new ClassGridInfo(9,"酒店", R.drawable.main_sort_9));
            classInfos.add(new ClassGridInfo(10,"美容养生", R.drawable.main_sort_10));
            // The last two categories use the constructor form with an extra true flag.
            classInfos.add(new ClassGridInfo(11,"生鲜外卖", R.drawable.main_sort_11, true));
            classInfos.add(new ClassGridInfo(12,"时尚购物", R.drawable.main_sort_12, true));
        }

        return classInfos;
    }

    /**
     *  返回排序信息
     *  <p>
     *  default         智能排序
     *  distance        离我最近
     *  comment         好评优先
     *  time            最新发布
     *  price_low       价格最低
     *  price_high      价格最高
     *  @return ArrayList<CateOrderInfo>
     */
    public ArrayList<CateOrderInfo> orderInfos(){

        // The six sort options are built once and shared in the same way. Each pairs a display
        // label with the key given in the comment above.
        if(cateOrderInfos == null){

            cateOrderInfos = new ArrayList<CateOrderInfo>();

            cateOrderInfos.add(new CateOrderInfo("智能排序", "default"));
            cateOrderInfos.add(new CateOrderInfo("离我最近", "distance"));
            cateOrderInfos.add(new CateOrderInfo("好评优先", "comment"));
            cateOrderInfos.add(new CateOrderInfo("最新发布", "time"));
            cateOrderInfos.add(new CateOrderInfo("价格最低", "price_low"));
            cateOrderInfos.add(new CateOrderInfo("价格最高", "price_high"));
        }

        return cateOrderInfos;
    }

    /**
     *  返回分类图片资源
     *  <p>
     *  @param cate
     *  @return int
     */
    public int classImageResource(int cate){

        // Makes sure the category table exists before it is indexed.
        if(classInfos == null){
            this.classInfos();
        }

        // cate is a list position, not a category id. For example, cate 0 gives main_sort_1, cate
        // 11 gives main_sort_12, and cate 12 or more gives -1. cate must not be negative, because
        // only the upper bound is checked.
        if(classInfos != null && cate < classInfos.size()){

            ClassGridInfo classGridInfo = classInfos.get(cate);
            if(classGridInfo != null){
                return classGridInfo.imageRes;
            }
        }

        return -1;
    }

    /**
     * 获取快速缓存管理器
     * 
     * @return CacheManager
     */
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * 返回Type
     * 
     * @param <T>
     * @param t
     * @return Type
     */
    public <T> Type typeToken(T t) {
        Type type = new TypeToken<T>() {}.getType();

        return type;
    }

    /**
     * 获取缓存
     * 
     * @param key
     * @param cacheClass
     * @return CacheType
     */
    public <CacheType> CacheType getCache(String key, Class<CacheType> cacheClass) {
        // Returns null both when nothing is stored under key and when the read throws; the
        // exception is only logged.
        CacheType object = null;

        try {
            object = cacheManager.get(key, cacheClass, cacheClass);
        }
        catch (Exception exception) {
            Log.d("getCache", exception.getMessage());
        }

        return object;
    }

    /**
     * 存入缓存
     * 
     * @param key
     * @param object
     * @return boolean
     */
    public boolean putCache(String key, Object object) {
        // Returns true only when put did not throw. A thrown exception is swallowed and gives
        // false.
        boolean ret = false;

        try {
            cacheManager.put(key, object);
            ret = true;
        }
        catch (Exception exception) {

        }

        return ret;
    }

    /**
     * 返回当前应用程序的包名
     * 
     * @return String
     */
    private String getPackageName() {
        // Returns "" when the lookup throws, for example when context is still null before init.
        String packageName = "";

        try {
            packageName = context.getPackageName();
        }
        catch (Exception e) {

        }

        return packageName;
    }

    /**
     * 返回当前程序版本名
     * 
     * @return String versionName
     */
    private String getVersionName() {
        String versionName = "";

        try {
            versionName = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (Exception e) {

        }

        return versionName;
    }

    /**
     * 返回程序的版本号
     * 
     * @return int versionCode
     */
    private int getVersionCode() {
        int versionCode = 0;

        try {
            // Returns 0 on any failure. init uses this value to build the disk cache.
            versionCode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (Exception e) {

        }

        return versionCode;
    }

    /**
     * 保存值
     * 
     * @param key
     * @param value
     * @return boolean
     */
    public boolean save(String key, String value) {
        // commit writes synchronously and its own boolean becomes the result. Any exception, such
        // as a null editor before init, gives false. The int and boolean overloads below work the
        // same way.
        boolean ret = false;

        try {
            editor.putString(key, value);
            ret = editor.commit();
        }
        catch (Exception exception) {

        }

        return ret;
    }

    /**
     * 保存值
     * 
     * @param key
     * @param value
     * @return boolean
     */
    public boolean save(String key, int value) {
        boolean ret = false;

        try {
            editor.putInt(key, value);
            ret = editor.commit();
        }
        catch (Exception exception) {

        }

        return ret;
    }

    /**
     * 保存值
     * 
     * @param key
     * @param value
     * @return boolean
     */
    public boolean save(String key, boolean value) {
        boolean ret = false;

        try {
            editor.putBoolean(key, value);
            ret = editor.commit();
        }
        catch (Exception exception) {

        }

        return ret;
    }

    /**
     * 读取值
     * 
     * @param key
     * @return String
     */
    public String read(String key) {
        // A missing key returns null. readInt and readBoolean return 0 and false, so for those a
        // missing key cannot be told apart from a stored 0 or false.
        String value = sharedPreferences.getString(key, null);

        return value;
    }

    /**
     * 读取值
     * 
     * @param key
     * @return int
     */
    public int readInt(String key) {
        int value = sharedPreferences.getInt(key, 0);

        return value;
    }

    /**
     * 读取值
     * 
     * @param key
     * @return boolean
     */
    public boolean readBoolean(String key) {
        boolean value = sharedPreferences.getBoolean(key, false);

        return value;
    }

}
