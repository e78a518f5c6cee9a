/*
 * Stand-in for the ThinkingData SDK (an analytics service, not served): records (logs) what it is
 * given, under its app id.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Does nothing beyond logging the app id; the real SDK sends each event on to its server.
 */
public class ThinkingAnalyticsSDK {
    private final String appId;

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        Log.i("ThinkingAnalyticsSDK", "sharedInstance " + appId + " " + serverUrl);
        // A new object each call, where the real SDK keeps one shared instance per app id.
        return new ThinkingAnalyticsSDK(appId);
    }

    public void login(String accountId) {
        Log.i("ThinkingAnalyticsSDK", appId + " login " + accountId);
    }

    public void track(String eventName, JSONObject properties) {
        Log.i("ThinkingAnalyticsSDK", appId + " track " + eventName + " " + properties);
    }

    public void user_set(JSONObject properties) {
        Log.i("ThinkingAnalyticsSDK", appId + " user_set " + properties);
    }

    public void user_add(JSONObject properties) {
        Log.i("ThinkingAnalyticsSDK", appId + " user_add " + properties);
    }
}
