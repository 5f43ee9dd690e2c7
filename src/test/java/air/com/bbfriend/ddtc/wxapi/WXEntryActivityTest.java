/*
 * Checks that a WeChat answer delivered to WXEntryActivity reaches Lua as the right global call.
 * Each test first makes the request through AppActivity so that wxEnType is set. deliver then
 * passes the answer bundle to answerFromWeChat, which sends it through the SDK's MMessageActV2
 * channel, and starts WXEntryActivity with the resulting intent. Every Lua call is logged under
 * the bridge's tag, so the first log entry is compared as text, such as
 * "onGetWXLoginCode(CODE42)".
 */
package air.com.bbfriend.ddtc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	private Application app;

	@Before
	public void startGame() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** Plays WeChat's part: sends the answer through the SDK's channel, and returns the intent. */
	private Intent answerFromWeChat(Bundle bundle) {
		// The token marks the bundle as a WeChat message, in the form the SDK channel carries.
		bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=" + Constants.APP_ID;
		args.bundle = bundle;
		// The sending context reports WeChat's package name, so the answer looks as if it came
		// from the WeChat app rather than from this app.
		MMessageActV2.send(new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, args);
		// Robolectric records the activity start instead of running it, so the intent that was
		// built can be taken back here.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Delivers the answer to WXEntryActivity and returns what the game's Lua side received. */
	private String deliver(Bundle answer) {
		// Clearing the log makes get(0) this delivery's Lua call rather than one left over from an
		// earlier delivery in the same test.
		ShadowLog.clear();
		WXEntryActivity entry =
				Robolectric.buildActivity(WXEntryActivity.class, answerFromWeChat(answer)).create().get();
		// WXEntryActivity finishes itself once it has handled the answer.
		assertTrue(entry.isFinishing());
		return ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).get(0).msg;
	}

	private static Bundle loginResp(int errCode) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		// A fixed code lets the success case expect exactly "CODE42".
		resp.code = "CODE42";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		return bundle;
	}

	/** WeChat answers a subscribe with a message whose extra info the SDK reads as the response. */
	private static Bundle subscribeResp(String query) {
		WXMediaMessage message = new WXMediaMessage();
		// With query "&openid=OPENID7", Lua receives "OPENID7". With an empty query there is no
		// openid, and Lua receives an empty string, giving "onGetWXOpenId()".
		message.messageExt = "weixin://subscribe?wx_internal_resptype=subscribemessage&ret=0" + query;
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = message;
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		return bundle;
	}

	@Test
	public void loginAnswerBringsCodeOrErrorToGame() {
		AppActivity.wxLogin();
		assertEquals("onGetWXLoginCode(CODE42)", deliver(loginResp(BaseResp.ErrCode.ERR_OK)));
		// Error codes do not reach Lua as numbers: each maps to a fixed word passed in place of
		// the login code.
		assertEquals("onGetWXLoginCode(cancle)", deliver(loginResp(BaseResp.ErrCode.ERR_USER_CANCEL)));
		assertEquals("onGetWXLoginCode(denied)", deliver(loginResp(BaseResp.ErrCode.ERR_AUTH_DENIED)));
		assertEquals("onGetWXLoginCode(unkonwError)", deliver(loginResp(BaseResp.ErrCode.ERR_SENT_FAILED)));
	}

	@Test
	public void subscribeAnswerBringsOpenIdOrEmpty() {
		AppActivity.wxSubscribe(1, "TEMPLATE");
		assertEquals("onGetWXOpenId(OPENID7)", deliver(subscribeResp("&openid=OPENID7")));
		assertEquals("onGetWXOpenId()", deliver(subscribeResp("")));
	}
}
