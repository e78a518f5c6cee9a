/*
 * Checks the device helpers NativeManager offers the game: local storage, clipboard, the screen-on
 * flag, vibration, toasts, language, manifest meta-data reads and MD5 digests. Each test starts
 * the app through TestApp. It then checks either the value returned or the Android state that
 * Robolectric's shadows record.
 */
package com.zendalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Vibrator;
import android.view.WindowManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void localStorageKeepsValuesAndGivesTheDefaultForUnknownKeys() {
        TestApp.start();
        NativeManager.SetLocalStorage("level", "7");
        assertEquals("7", NativeManager.GetLocalStorage("level", "1"));
        // A key that was never set gives back the caller's default, here 1.
        assertEquals("1", NativeManager.GetLocalStorage("unknown", "1"));
    }

    @Test
    public void clipboardTakesTextWhenItHeldNothing() {
        TestApp.start();
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", NativeManager.GetClipboard("text"));
        NativeManager.SetClipboard("invite-42");
        assertEquals("invite-42", NativeManager.GetClipboard("text"));
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlag() {
        AppActivity activity = TestApp.start();
        // The flag is changed on the main thread, so the looper is idled before the window flags
        // are read.
        NativeManager.keepScreenOn(false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NativeManager.keepScreenOn(true);
        ShadowLooper.idleMainLooper();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void vibrationPlaysItsPatternOnceAndToastShowsTheText() {
        AppActivity activity = TestApp.start();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        NativeManager.virbate(true);
        // virbate(true) plays the pattern 35, 35 and virbate(false) plays 200, 200. A repeat of -1
        // is Android's value for playing the pattern once.
        assertArrayEquals(new long[] {35L, 35L}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
        NativeManager.virbate(false);
        assertArrayEquals(new long[] {200L, 200L}, vibrator.getPattern());

        NativeManager.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageMapsTheSystemLocale() {
        AppActivity activity = TestApp.start();
        Configuration config = activity.getResources().getConfiguration();
        // Each row is language, country and the code the game gets. zh-TW maps to tc, ja to jp and
        // ko to kr, while a locale with no entry, such as fr-FR, falls back to zh.
        String[][] cases = {{"zh", "CN", "zh"}, {"zh", "TW", "tc"}, {"en", "US", "en"}, {"ja", "JP", "jp"},
                {"ko", "KR", "kr"}, {"fr", "FR", "zh"}};
        for (String[] c : cases) {
            config.setLocales(new LocaleList(new Locale(c[0], c[1])));
            assertEquals(c[0] + "-" + c[1], c[2], NativeManager.getLanguage());
        }
    }

    @Test
    public void metaDataReadsGiveTheValueOrTheTypesDefault() {
        AppActivity activity = TestApp.start();
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Values are written straight into the package's meta-data, so the reads see them without
        // a restart.
        metaData.putBoolean("debugMenu", true);
        metaData.putInt("channel", 7);
        assertTrue(NativeManager.getBool("debugMenu"));
        assertEquals(7, NativeManager.getInt("channel"));
        // AppsFlyerKey comes from the test manifest. Missing keys give false, 0 or an empty
        // string, depending on the getter's type.
        assertEquals("appsflyer-dev-key", NativeManager.getString("AppsFlyerKey"));
        assertFalse(NativeManager.getBool("missing"));
        assertEquals(0, NativeManager.getInt("missing"));
        assertEquals("", NativeManager.getString("missing"));
    }

    @Test
    public void md5AndSignatureAreHexDigests() {
        TestApp.start();
        // Both are 32 lowercase hex characters, and getSignature gives the same value that
        // initialize returns as Sign.
        assertEquals("5d41402abc4b2a76b9719d911017c592", NativeManager.md5("hello"));
        assertEquals("11ce19937826ab95f11aa6e1fcea7320", NativeManager.getSignature());
    }
}
