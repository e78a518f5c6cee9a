package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x script bridge: there is no script engine, so each script text the
 * game is given is logged under this class's simple name.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        // Cocos2d-x would evaluate this as JavaScript.
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
