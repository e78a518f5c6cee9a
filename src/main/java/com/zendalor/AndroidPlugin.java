/*
 * Base class for all plugins. Every lifecycle, login, payment and analytics hook is an empty
 * default, so a subclass overrides only what it needs. init stores the Context that getContext
 * later returns, and log forwards to NativeManager.log.
 */
package com.zendalor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

public class AndroidPlugin {
    /**
     * Set by init and null until then, so getContext returns null before init.
     */
    private Context mainActivity = null;
    public Activity getContext() {
        // The cast runs on each call, so the Context given to init has to be an Activity or this
        // throws ClassCastException.
        return (Activity)mainActivity;
    }
    public void log(String log) { NativeManager.log(log); }
    public void init(Context mainActivity) { this.mainActivity = mainActivity; }
    public String getName() {
        return "Unknown";
    }
    public int getPlatformType() { return 0; }

    public void onAppCreate(Application application) {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onNewIntent(Intent intent) {}

    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onRestart() {}
    public void onBackPressed() {}

    public void requestUserInfo() {}
    public boolean isAutoLogin() { return false; }
    protected void queryPay() {}
    protected void clearPayInfo() {}
    protected void setCheckPayOnShow(boolean check) {}

    /**
     * Invoked on every plugin by AdsPlugin.onShowVideoAd when a video ad starts showing.
     */
    public void onLogPlayVideoAdEvent() {}
    public void onLogPayEvent(boolean isSucc, ProductInfo product) {} //支付结果统计
    public void onLogEvent(String key, JSONObject jsonObject) {}
}
