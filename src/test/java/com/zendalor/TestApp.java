package com.zendalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would and reads what the game script and the stand-ins were given.
 */
public class TestApp {
    /** The package's signing certificate, given as a device would. */
    public static final Signature SIGNATURE = new Signature("3082010a0282010100c0ffee");

    /**
     * Sets the signing certificate before the activity is built, so anything that reads it while
     * the activity starts sees SIGNATURE.
     */
    public static AppActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {SIGNATURE};
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs work that setup posted to the main thread before a test reads the logs.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Messages logged under tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The first message logged under tag that starts with prefix. */
    public static String findLog(String tag, String prefix) {
        for (String message : logs(tag)) {
            if (message.startsWith(prefix)) {
                return message;
            }
        }
        throw new AssertionError("no log " + prefix + " in " + logs(tag));
    }

    /** Script calls the game received, oldest first. */
    public static List<String> scriptCalls() {
        // Script calls are read back from what was logged under the bridge's tag.
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /** Runs what was posted to the main thread until a script call starts with prefix; gives it. */
    public static String awaitScriptCall(String prefix) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, so a call that never comes fails after about
        // five seconds.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (String call : scriptCalls()) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no script call " + prefix + " in " + scriptCalls());
    }
}
