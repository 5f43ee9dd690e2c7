/*
 * Holds the WeChat app ID and merchant ID used by the app.
 */
package air.com.bbfriend.ddtc.wxapi;

public class Constants {
	// APP_ID 替换为你的应用从官方网站申请到的合法appID
	public static final String APP_ID = "YOUR_WX_APP_ID";

	// 商户号
	public static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
}
