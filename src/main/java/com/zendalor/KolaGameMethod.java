/*
 * Calls a game script function by evaluating the text funcName(jsonArg) through the Cocos2d-x
 * JavaScript bridge; for example, onPay with {"ok":true} becomes onPay({"ok":true}). Synchronous
 * calls evaluate on the calling thread, and async ones are posted to the activity's GL thread.
 */
package com.zendalor;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class KolaGameMethod implements IGameMethod {
    @Override
    public void call(String funcName, String jsonArg, boolean isAsync) {
        final String callgame = funcName + "(" + jsonArg + ")";
        Log.i("jswrapper", "callGameMethod:" + callgame);

        if (!isAsync) {
            Cocos2dxJavascriptJavaBridge.evalString(callgame);

        } else {
            this.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(callgame);
                }
            });
        }
    }

    @Override
    public void runOnGameThread(Runnable runnable) {
        // The SDKWrapper context must be an AppActivity, or this cast throws ClassCastException.
        AppActivity act = (AppActivity) SDKWrapper.getInstance().getContext();
        act.runOnGLThread(runnable);
    }

}
