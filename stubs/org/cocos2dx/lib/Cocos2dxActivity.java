package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's Activity (the engine is not rebuilt here): a plain Activity
 * without a GL view, whose GL thread is the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x would queue this onto its GL thread.
        runOnUiThread(runnable);
    }
}
