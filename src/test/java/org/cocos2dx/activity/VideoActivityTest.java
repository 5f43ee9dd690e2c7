/*
 * Checks VideoActivity as the game opens it. The setup calls AppActivity.openWebView, checks that
 * the started intent targets VideoActivity, and builds the activity from that intent. The tests
 * then drive the WebView's client and the back key to check the loading dialog, link handling,
 * history and removal of the view.
 */
package org.cocos2dx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	private VideoActivity video;
	private ViewGroup webLayout;
	private WebView web;

	@Before
	public void openFromGame() {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		AppActivity.openWebView("https://example.test/a");
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());

		video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
		ViewGroup content = video.findViewById(android.R.id.content);
		// VideoActivity's own layout is the last view added to the content frame, and the WebView
		// is that layout's first child.
		webLayout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		web = (WebView) webLayout.getChildAt(0);
	}

	private boolean back() {
		// Returns onKeyDown's result, so a test can see whether the back press was handled.
		return video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsUrlAndKeepsLinksInView() {
		ShadowWebView shadow = shadowOf(web);
		assertEquals("https://example.test/a", shadow.getLastLoadedUrl());

		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted(web, "https://example.test/a", null);
		// A dialog stays up from page start to page finish.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(web, "https://example.test/a");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// An http link is loaded in the same WebView, and true means the client handled it.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.test/b"));
		assertEquals("https://example.test/b", shadow.getLastLoadedUrl());
		// A tel: link is also reported as handled, but nothing is loaded, so the last URL stays
		// .../b.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
		assertEquals("https://example.test/b", shadow.getLastLoadedUrl());
	}

	@Test
	public void backGoesThroughHistoryThenRemovesView() {
		shadowOf(web).pushEntryToHistory("https://example.test/a");
		shadowOf(web).pushEntryToHistory("https://example.test/b");
		// With two history entries, back steps from b to a and returns false, and the view stays.
		assertFalse(back());
		assertEquals("https://example.test/a", web.getUrl());
		assertEquals(1, webLayout.getChildCount());

		// With no history left, back removes the WebView from its layout and destroys it.
		back();
		assertEquals(0, webLayout.getChildCount());
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

	@Test
	public void loadErrorRemovesView() {
		// A host lookup error removes the view just as the last back press does.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host",
				"https://example.test/a");
		assertEquals(0, webLayout.getChildCount());
	}
}
