/*
 * Connects the Lua game to WeChat and to an in-app web view through static methods. onCreate
 * stores the activity and a registered WeChat API in static fields that every other static method
 * uses, so it must run before any of them. wxLogin and wxSubscribe set wxEnType before sending
 * their request. The results return through onGetWXLoginCode and onGetWXOpenId, which pass the
 * string to the Lua global of the same name.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.activity.VideoActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import air.com.bbfriend.ddtc.wxapi.Constants;

/**
 * The game's activity. The static methods are called from Lua; WeChat's answers come back through
 * WXEntryActivity and reach Lua as calls to global functions of the same name.
 */
public class AppActivity extends Cocos2dxActivity {

	public static AppActivity instance;
	public static IWXAPI wxApi;
	/** "login" or "subscribe": which request WXEntryActivity is answering. */
	public String wxEnType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before wxApi so that the static methods find a live activity as soon as the API
		// exists.
		instance = this;
		wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
		wxApi.registerApp(Constants.APP_ID);
	}

	public static void wxLogin() {
		// Set before sending, so the answer is read as a login answer even if it arrives at once.
		instance.wxEnType = "login";
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// WeChat echoes the state back in its answer alongside the code.
		req.state = "login";
		wxApi.sendReq(req);
	}

	public static void wxSubscribe(int scene, String templateID) {
		instance.wxEnType = "subscribe";
		SubscribeMessage.Req req = new SubscribeMessage.Req();
		req.scene = scene;
		req.templateID = templateID;
		wxApi.sendReq(req);
	}

	public static void openWebView(String url) {
		Intent intent = new Intent(instance, VideoActivity.class);
		// The URL reaches VideoActivity under the extra key "path".
		intent.putExtra("path", url);
		instance.startActivity(intent);
	}

	public static void onGetWXLoginCode(String code) {
		callLua("onGetWXLoginCode", code);
	}

	public static void onGetWXOpenId(String openId) {
		callLua("onGetWXOpenId", openId);
	}

	private static void callLua(final String name, final String value) {
		// The Lua call is queued with runOnGLThread rather than made directly on the caller's
		// thread.
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, value);
			}
		});
	}
}
