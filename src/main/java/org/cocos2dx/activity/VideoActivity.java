/*
 * Shows the URL passed in the "path" intent extra in a full-screen WebView on top of a Cocos2d-x
 * activity. onCreate stores the activity in a static instance, adds a vertical LinearLayout over
 * the existing content, and then calls openAndroidView, which builds and attaches the WebView on
 * the UI thread. The shared flag beOpenedWebView records whether the WebView is attached, and
 * removeAndroidView and onKeyDown both check it. Load errors, SSL errors and Back with no history
 * left detach and destroy the WebView while the activity keeps running.
 */
package org.cocos2dx.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VideoActivity extends Cocos2dxActivity{

	private WebView m_webView;
	/**
	 * Static handle used by the posted Runnables; each onCreate overwrites it.
	 */
	private static VideoActivity instance;
	private LinearLayout webLayout;
	private ProgressDialog mProgressDialog;
	/**
	 * Set to false in onCreate before any read; it becomes true only after addView succeeds and
	 * false again once the removal Runnable has run.
	 */
	private Boolean beOpenedWebView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must be assigned before openAndroidView, which posts its work through instance.
        instance = this; 
        
        Intent intent = getIntent();
        String path =  intent.getStringExtra("path");
        beOpenedWebView = false;
        
        webLayout = new LinearLayout(this);
        // addContentView adds the layout over the view Cocos2dxActivity already set instead of
        // replacing it.
        addContentView(webLayout, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        webLayout.setOrientation(LinearLayout.VERTICAL);
        
        this.openAndroidView(path);
    }
	
	public void openAndroidView(final String path)
    {
		// The WebView is created and attached on the UI thread, and the flag is set only after
		// addView.
		instance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
            	webLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            	m_webView = new WebView(instance);
        		m_webView.getSettings().setJavaScriptEnabled(true);
        		m_webView.setWebChromeClient(new WebChromeClient());
        		m_webView.getSettings().setSupportZoom(true);
        		m_webView.getSettings().setBuiltInZoomControls(true);
        		m_webView.loadUrl(path);
        		m_webView.requestFocus();
        		m_webView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        		Log.d("openAndroidView>>>>>>>>>", "11");
        		// The dialog is created once and then shown and hidden for every page load.
        		if (mProgressDialog == null) {
                	mProgressDialog = new ProgressDialog(instance);
                	mProgressDialog.setMessage("请稍后,加载中...");
                }
        		Log.d("openAndroidView>>>>>>>>>", "12");
        		m_webView.setWebViewClient(new WebViewClient(){

                	@Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Any URL that does not contain tel: is loaded in this same WebView;
                            // returning true in both cases means tel: links do nothing.
                            if (url.indexOf("tel:") < 0) {
                                    view.loadUrl(url);
                            }
                            return true;
                    }
                	
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            mProgressDialog.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // hide rather than dismiss keeps the dialog so it can be shown again
                            // on the next page start.
                            mProgressDialog.hide();
                    }
                    
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // A failed load removes the whole WebView instead of showing an error
                        // page.
                        removeAndroidView();
                    }
                    
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                   	    super.onReceivedSslError(view, handler, error);
                   	    // The default handling cancels the load, and the WebView is then torn down
                   	    // in the same way as for other errors.
                   	    removeAndroidView();
                    }
                });
            	
            	webLayout.addView(m_webView);
            	beOpenedWebView = true;
            }
        });
    }
	
	 public void removeAndroidView()
	    {
	    	// Does nothing when no WebView is attached, so Back and error callbacks can call this
	    	// without a check.
	    	if (m_webView != null && beOpenedWebView)
	    	{
	    		try{
	    			instance.runOnUiThread(new Runnable(){
	    	            @Override
	    	            public void run() {
	    	            	// 移除 WebView
	    	            	webLayout.removeView(m_webView);
	    	            	// The m_webView reference is kept after destroy, so the flag, not
	    	            	// null, marks it as gone.
	    	            	m_webView.destroy();
	    	            	//设置透明
	    	            	webLayout.getBackground().setAlpha(0);
	    	            	beOpenedWebView = false;
	    	            }
	    	        });	    		
	    		}catch(Error error){
	    			Log.d(">>>>>>>","removeAndroidView()异常" + error.toString());
	    		}
	    	}
	    }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// While the WebView is attached, super is not called: Back walks its history first and
    	// removes it only when none is left, and other keys are ignored.
    	if (m_webView != null && beOpenedWebView){
    		 if (keyCode == KeyEvent.KEYCODE_BACK){
    			if (m_webView.canGoBack())
    				m_webView.goBack();
    			else
    				removeAndroidView();
    		}
	        return false;
    	}
    	else
    	{
    		// Once the WebView is removed, keys reach Cocos2dxActivity as usual.
    		return super.onKeyDown(keyCode, event);
    	}
    }
}
