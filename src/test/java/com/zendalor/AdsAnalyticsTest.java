/*
 * Checks the ad, analytics and push paths of the started app under Robolectric. Each test starts
 * the app through TestApp and calls NativeManager the way the game script would. It then reads
 * either the script calls the game received or the calls each SDK recorded in TestApp's logs.
 * Answers posted to the main thread appear only after awaitScriptCall or
 * ShadowLooper.idleMainLooper has run them.
 */
package com.zendalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    /**
     * The config names AdMob, so the initialize answer waits for AdMob to be set up; awaiting it
     * leaves OnInitializeAdResult as the first recorded script call.
     */
    private static void startWithAds() throws InterruptedException {
        TestApp.start();
        NativeManager.initializeAd("{\"otherConfigs\":[{\"name\":\"AdMob\",\"appId\":\"ca-app-pub-1\"}]}");
        TestApp.awaitScriptCall("OnInitializeAdResult");
    }

    @Test
    public void initializeAdAnswersOnceAdMobIsInitialized() throws Exception {
        startWithAds();
        assertEquals("[OnInitializeAdResult()]", TestApp.scriptCalls().toString());
    }

    @Test
    public void initializeAdAnswersWhenNoConfigNamesAdMob() throws Exception {
        TestApp.start();
        NativeManager.initializeAd("{\"otherConfigs\":[{\"name\":\"Other\"}]}");
        // With no AdMob entry there is nothing to wait for, yet the game still gets its answer.
        assertEquals("OnInitializeAdResult()", TestApp.awaitScriptCall("OnInitializeAdResult"));
    }

    @Test
    public void loadRewardVideoTellsLoadedOrFailed() throws Exception {
        startWithAds();
        NativeManager.loadRewardVideo("AdMob", "reward-1");
        assertEquals("OnLoadRewardVideoResult(\"\")", TestApp.awaitScriptCall("OnLoadRewardVideoResult"));

        // failNextLoad makes only the next load fail. Its answer is the third script call, after
        // the init result and the first load.
        RewardedAd.failNextLoad();
        NativeManager.loadRewardVideo("AdMob", "reward-1");
        ShadowLooper.idleMainLooper();
        assertEquals("OnLoadRewardVideoResult(\"load failed!\")", TestApp.scriptCalls().get(2));
    }

    @Test
    public void showRewardVideoRewardsAndLogsTheAdPlay() throws Exception {
        startWithAds();
        // With no ad loaded the show answers 0. After a load it answers 1 and logs the ad play to
        // Firebase as fr_ads, and to AppsFlyer as af_ads with null values.
        NativeManager.showRewardVideo("AdMob");
        assertEquals("OnShowRewardVideoResult(0)", TestApp.awaitScriptCall("OnShowRewardVideoResult"));

        NativeManager.loadRewardVideo("AdMob", "reward-1");
        NativeManager.showRewardVideo("AdMob");
        ShadowLooper.idleMainLooper();
        List<String> calls = TestApp.scriptCalls();
        assertEquals("OnShowRewardVideoResult(1)", calls.get(calls.size() - 1));
        assertEquals("[logEvent fr_ads]", TestApp.logs("FirebaseAnalytics").toString());
        assertTrue(TestApp.logs("AppsFlyerLib").contains("logEvent af_ads null"));
    }

    @Test
    public void logEventReachesFirebaseAndAppsFlyerWithItsValues() throws Exception {
        TestApp.start();
        NativeManager.logEvent("level_up", "{\"level\":3,\"hero\":\"Ann\"}");
        String firebase = TestApp.findLog("FirebaseAnalytics", "logEvent level_up ");
        // Both SDKs receive the JSON fields as key=value pairs, so the checks look for each pair
        // rather than a whole string.
        assertTrue(firebase, firebase.contains("level=3") && firebase.contains("hero=Ann"));
        String appsFlyer = TestApp.findLog("AppsFlyerLib", "logEvent level_up {");
        assertTrue(appsFlyer, appsFlyer.contains("level=3") && appsFlyer.contains("hero=Ann"));
    }

    @Test
    public void payEventLogsThePurchaseOnceWithItsOrderId() throws Exception {
        TestApp.start();
        MainPlugin main = (MainPlugin) NativeManager.allPlugins.get(0);
        NativeManager.payProduct = new Gson().fromJson(
                "{\"orderId\":\"o-9\",\"productId\":\"gems\",\"productName\":\"Gems\",\"price\":4.99}", ProductInfo.class);
        // The second call must log nothing. One purchase gives one Firebase event, whose
        // transaction_id and AppsFlyer af_receipt_id both come from the order id o-9.
        main.logPayEvent(true);
        main.logPayEvent(true);

        List<String> firebase = TestApp.logs("FirebaseAnalytics");
        assertEquals(1, firebase.size());
        assertTrue(firebase.get(0), firebase.get(0).startsWith("logEvent purchase"));
        assertTrue(firebase.get(0), firebase.get(0).contains("transaction_id=o-9"));
        assertTrue(firebase.get(0), firebase.get(0).contains("item_id=gems"));
        String appsFlyer = TestApp.findLog("AppsFlyerLib", "logEvent af_purchase");
        assertTrue(appsFlyer, appsFlyer.contains("af_receipt_id=o-9"));
    }

    @Test
    public void firebaseFetchesTheTokenAsksForNotificationsAndSubscribes() throws Exception {
        AppActivity activity = TestApp.start();
        // The token fetch is logged to jswrapper at start. The same start asks for
        // POST_NOTIFICATIONS with request code 1001.
        TestApp.findLog("jswrapper", "FireBasePlugin.getToken: ");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        ((FireBasePlugin) NativeManager.allPlugins.get(2)).subscribe("news");
        ShadowLooper.idleMainLooper();
        assertEquals("[subscribeToTopic news]", TestApp.logs("FirebaseMessaging").toString());
        assertTrue(TestApp.logs("jswrapper").contains("订阅成功"));
    }

    @Test
    public void appsFlyerStartsWithTheKeyAndHoldsEarlyEventsUntilConversionData() throws Exception {
        TestApp.start();
        assertEquals("start appsflyer-dev-key", TestApp.logs("AppsFlyerLib").get(0));

        AppsFlyerPlugin plugin = new AppsFlyerPlugin();
        plugin.onAppCreate(RuntimeEnvironment.getApplication());
        // A fresh plugin holds events until conversion data arrives on the main looper, so the
        // event is sent only after the looper is idled.
        plugin.onLogEvent("early", null);
        assertFalse(TestApp.logs("AppsFlyerLib").contains("logEvent early null"));
        ShadowLooper.idleMainLooper();
        assertTrue(TestApp.logs("AppsFlyerLib").contains("logEvent early null"));
    }

    @Test
    public void thinkingDataCallsReachTheThinkingDataSdk() throws Exception {
        TestApp.start();
        NativeManager.loginThinkingData("u1");
        NativeManager.logThinkingData("level_up", "{\"level\":3}");
        NativeManager.userSetThinkingData("{\"name\":\"Ann\"}");
        NativeManager.userAddThinkingData("{\"coins\":5}");
        assertEquals("[sharedInstance thinkingdata-app-id https://thinkingdata.example, "
                        + "thinkingdata-app-id login u1, thinkingdata-app-id track level_up {\"level\":3}, "
                        + "thinkingdata-app-id user_set {\"name\":\"Ann\"}, thinkingdata-app-id user_add {\"coins\":5}]",
                TestApp.logs("ThinkingAnalyticsSDK").toString());
    }
}
