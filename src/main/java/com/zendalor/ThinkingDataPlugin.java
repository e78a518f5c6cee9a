/*
 * Forwards the game's analytics calls to the ThinkingData SDK. onAppCreate builds the shared SDK
 * instance from the app id and server URL read from the manifest through NativeManager.getString.
 * login, onLogEvent, userSet and userAdd each pass their argument straight to that instance.
 * onAppCreate has to run before any of them, since they use instance without checking it and it is
 * null until then.
 */
package com.zendalor;

import android.app.Application;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;

/**
 * The log plugin: sends events and user properties to ThinkingData.
 */
public class ThinkingDataPlugin extends LogPlugin {
    private ThinkingAnalyticsSDK instance = null;

    @Override
    public void onAppCreate(Application application) {
        String appId = NativeManager.getString("ThinkingDataAppId", application);
        String serverUrl = NativeManager.getString("ThinkingDataServerUrl", application);
        log("ThinkingDataPlugin.onAppCreate..................................." + appId + ", " + serverUrl);
        // sharedInstance gives back the SDK's instance for this app id; the test log shows it is
        // created once, ahead of the login, track, user_set and user_add calls.
        this.instance = ThinkingAnalyticsSDK.sharedInstance(application, appId, serverUrl);
    }

    @Override
    public void login(String openId) {
        instance.login(openId);
    }

    @Override
    public void onLogEvent(String key, JSONObject jsonObject) {
        instance.track(key, jsonObject);
    }

    @Override
    public void userSet(JSONObject properties) {
        instance.user_set(properties);
    }

    @Override
    public void userAdd(JSONObject properties) {
        instance.user_add(properties);
    }
}
