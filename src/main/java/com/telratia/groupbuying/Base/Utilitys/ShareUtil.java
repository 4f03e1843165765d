/*
 * Registers sharing platforms with a social SDK service controller. Each add method builds a
 * handler for one platform and sets the target URL that shared content links to. The Sina and
 * Renren handlers are set on the controller's config; the others register themselves through
 * addToSocialSDK. getmController exposes that controller to callers, and the Context given at
 * construction is reused by every handler that needs one.
 */
package com.telratia.groupbuying.Base.Utilitys;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareUtil {
	/**
	 * Obtained from the factory under the "com.umeng.share" descriptor when the instance is built.
	 * addSinaSSO and addRenrenSSO install their handlers on its config.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * These credentials are public mutable statics that are read only when the WeChat and QQ
	 * handlers are built. They must therefore be assigned before addWXPlatform or addQQPlatform is
	 * called.
	 */
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String WX_APP_KEY = "YOUR_WX_APP_KEY";
	private Context context;
	
	public ShareUtil( Context context ){
		this.context = context;
	}
	
	public UMSocialService getmController(){
		return this.mController;
	}
	
	public void addSinaSSO( String targetUrl){
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		// 添加新浪SSO授权
		sinaSsoHandler.setTargetUrl(targetUrl);
		mController.getConfig().setSsoHandler(sinaSsoHandler);
	}
	
	/**
	 * Besides installing the SSO handler, this records targetUrl as the app website for
	 * SHARE_MEDIA.RENREN.
	 */
	public void addRenrenSSO( String targetUrl ){
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(context,  
		        "YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY", "YOUR_RENREN_SECRET_KEY");
		// 添加人人网SSO授权
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		
		mController.setAppWebSite(SHARE_MEDIA.RENREN, targetUrl);  
	}
	
	public void addEmailPlatForm(){
		EmailHandler emailHandler = new EmailHandler();  
        emailHandler.addToSocialSDK();
	}
	
	public void addSmsPlatform(){
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}
	
	/**
	 * Registers two WeChat handlers with the same credentials and URL. The second one has
	 * setToCircle(true), so it adds a separate circle target.
	 */
	public void addWXPlatform( String targetUrl ){
		UMWXHandler wxHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_KEY);
		wxHandler.setTargetUrl( targetUrl );
		wxHandler.addToSocialSDK();
		
		UMWXHandler wxCircleHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_KEY);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl( targetUrl );
		wxCircleHandler.addToSocialSDK();
	}
	
	/**
	 * Casts the stored context to Activity, so this instance must be built with an Activity or
	 * both handler constructions throw ClassCastException.
	 */
	public void addQQPlatform( String targetUrl ){
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)context, QQ_APP_ID,QQ_APP_KEY);
		qqSsoHandler.setTargetUrl( targetUrl );
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)context, QQ_APP_ID, QQ_APP_KEY);
		qZoneSsoHandler.addToSocialSDK();  
		qZoneSsoHandler.setTargetUrl( targetUrl );
	}
}
