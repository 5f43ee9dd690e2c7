/*
 * Receives WeChat SDK callbacks delivered by intent and reports the outcome back to the game
 * through static methods on AppActivity. onCreate and onNewIntent both pass their intent to the
 * shared AppActivity.wxApi, whose handleIntent calls back onReq or onResp on this activity. onResp
 * builds a SendAuth.Resp from the launching intent's extras and branches on its error code and on
 * AppActivity.instance.wxEnType. It then finishes the activity. AppActivity.wxApi and
 * AppActivity.instance must be set before WeChat opens this screen.
 */
package air.com.bbfriend.ddtc.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lua.AppActivity;

/**
 * 微信登录 验证 登陆 返回的页面
 * 
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppActivity.wxApi.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A redelivered intent goes through the same handler; getIntent() is not replaced, so
		// onResp still reads extras from the first intent.
		AppActivity.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Log.e("onResp", "baseResp.openId=" + baseResp.openId);
		SendAuth.Resp resp = new SendAuth.Resp(getIntent().getExtras());
		
		Log.e("onResp", "resp.errCode=" + resp.errCode);

		// Only ERR_OK looks at wxEnType; cancel, denial and any other code report a fixed string
		// through onGetWXLoginCode whichever flow started it.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:// 用户同意
			if (AppActivity.instance.wxEnType == "login") {
				Log.d("\u03a2\ufffd\u0175\ufffd\u00bc,\ufffd\ufffd\u0221\ufffd\ufffdcode", "resp.code=" + resp.code);
				AppActivity.onGetWXLoginCode(resp.code);
			} else if (AppActivity.instance.wxEnType == "subscribe") {
				String openId = baseResp.openId;

				Log.d("\u04bb\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2", "openId=" + openId);
				// A null openId is reported as an empty string, so the callback always gets a
				// non-null value.
				if (openId == null) {
					AppActivity.onGetWXOpenId("");
				} else {
					AppActivity.onGetWXOpenId(openId);
				}
			}

			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
			 AppActivity.onGetWXLoginCode("cancle");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 认证被否决
			 AppActivity.onGetWXLoginCode("denied");
			break;
		default:
			 AppActivity.onGetWXLoginCode("unkonwError");
			break;
		}
		// Reached after every branch, so the screen closes after one response.
		finish();
	}

	private void toast(String toastString) {
		Context context = AppActivity.instance.getApplicationContext();
		String s = "toast = " + toastString;
		Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}
}
