/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not served by any registry and is not
 * rebuilt here). It holds only what the project calls: an Activity with runOnGLThread. There is no
 * GL thread and no game view: a queued task runs at once on the calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(final Runnable runnable) {
        runnable.run();
    }
}
