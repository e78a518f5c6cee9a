/*
 * Checks which main plugin serves the game as the manifest's KolaPlugins list changes. With no
 * main plugin listed, the platform name is empty and its type is -1. DefaultMainPlugin answers as
 * plain Android, type 29, and answers each game call at once with default values.
 */
package com.zendalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultPlatformTest {

    /** Starts the app anew as if the manifest's KolaPlugins named these plugins. */
    private static void startWithPlugins(String kolaPlugins) {
        Application app = RuntimeEnvironment.getApplication();
        // Rewriting the package's meta-data and rerunning onAppCreate makes the app load its
        // plugins from the new list, as a fresh launch would.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("KolaPlugins", kolaPlugins);
        SDKWrapper.getInstance().onAppCreate(app);
        TestApp.start();
    }

    @Test
    public void defaultMainPluginServesThePlainAndroidPlatform() throws Exception {
        startWithPlugins("com.zendalor.AppsFlyerPlugin");
        assertEquals("", NativeManager.getName());
        assertEquals(-1, NativeManager.getPlatformType());

        startWithPlugins("com.zendalor.DefaultMainPlugin");
        assertEquals("Android", NativeManager.getName());
        assertEquals(29, NativeManager.getPlatformType());

        NativeManager.onLoad("app", "key", "secret");
        NativeManager.initialize("app", "key", "secret", "{}");
        // These calls need no server. Login and user info come back with empty fields, and pay
        // answers true with an empty error string.
        NativeManager.login();
        NativeManager.pay(false, "{\"productId\":\"gems\",\"price\":1}");
        NativeManager.requestUserInfo();
        assertEquals("[OnLoadResult(JSON.stringify({isAutoLogin:true})), "
                + "OnInitializeResult(JSON.stringify({Sign:\"11ce19937826ab95f11aa6e1fcea7320\", canShowMoreGame:false, notch:0})), "
                + "OnLoginResult(JSON.stringify({error:\"\", userId:\"\", nickname:\"\", imageUrl:\"\", sessionKey:\"\"})), "
                + "OnPayResult(true, false, \"\", false), "
                + "OnRequestUserInfoResult(JSON.stringify({openId:\"\", nickName:\"\", iconUrl:\"\", code2Session:\"\", anonymousCode:\"\"}))]",
                TestApp.scriptCalls().toString());
    }
}
