/*
 * Launches whichever activity the manifest names as launcher, as a device launcher would, and
 * prints which activity runs and whether wxApi was set. It asserts nothing, so it serves only as a
 * way to start the app.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, on Robolectric as the host:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager resolves the manifest's launcher activity from the package name
		// alone.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity running = Robolectric.buildActivity(launcher, launch).setup().get();
		// wxApi is non-null only once AppActivity.onCreate has run.
		System.out.println("Running: " + running.getClass().getName()
				+ ", WeChat API registered: " + (AppActivity.wxApi != null));
	}
}
