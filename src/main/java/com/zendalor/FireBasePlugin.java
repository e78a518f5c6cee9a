/*
 * Sends analytics events to Firebase Analytics and handles Firebase messaging. onAppCreate creates
 * the analytics instance and logs the messaging token. Every logging method uses that instance, so
 * onAppCreate has to run before any event is logged. init stores the Activity and then asks for
 * notification permission on Android 13 and up. onLogEvent converts JSON values into a Bundle,
 * purchases become a standard purchase event, and subscribe joins a messaging topic.
 */
package com.zendalor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBasePlugin extends AndroidPlugin {
    /**
     * Null until onAppCreate runs; each logging method uses it without a check.
     */
    FirebaseAnalytics analytics;

    @Override
    public void onAppCreate(Application application) {
        analytics = FirebaseAnalytics.getInstance(application);

        // The token is fetched asynchronously and only logged, not stored.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    NativeManager.log("FireBasePlugin.getToken Fail! " + task.getException());
                    return;
                }
                NativeManager.log("FireBasePlugin.getToken: " + task.getResult());
            }
        });
    }

    @Override
    public void init(Context mainActivity) {
        super.init(mainActivity);
        // Asked once the plugin has its Activity, which getContext gives.
        askNotificationPermission();
    }

    @Override
    public void onLogEvent(String key, JSONObject jsonObject) {
        Bundle bundle = null;

        if (jsonObject != null) {
            bundle = new Bundle();

            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String k = iter.next();
                try {
                    Object value = jsonObject.get(k);
                    // Only Integer, Float, Double, String and Boolean values are copied. Any other
                    // type, such as Long, JSONObject or JSONArray, throws inside the try and has
                    // its stack trace printed, and its key is skipped. The remaining keys are
                    // still processed.
                    if (value instanceof Integer) bundle.putInt(k, (int) value);
                    else if (value instanceof Float) bundle.putFloat(k, (float) value);
                    else if (value instanceof Double) bundle.putDouble(k, (double) value);
                    else if (value instanceof String) bundle.putString(k, (String) value);
                    else if (value instanceof Boolean) bundle.putBoolean(k, (boolean) value);
                    else throw new JSONException("不支持的参数类型:" + value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // bundle is null when jsonObject is null, so the event is logged with no parameters.
        analytics.logEvent(key, bundle);
    }

    /**
     * Subscribes this device to the messaging topic named key; the result is only logged.
     */
    public void subscribe(String key) {
        FirebaseMessaging.getInstance().subscribeToTopic(key).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (!task.isSuccessful()) {
                    NativeManager.log("订阅失败" + task.getException());
                    return;
                }
                NativeManager.log("订阅成功");
            }
        });
    }

    //android13以上需要加问题权限
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                log("FireBasePlugin.checkSelfPermission ok!");
            } else {
                // Directly ask for the permission
                log("FireBasePlugin.checkSelfPermission need user permission!");
                // The user's answer comes back to the Activity's permission callback under request
                // code 1001.
                ActivityCompat.requestPermissions(getContext(), new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1001);
            }
        }
    }

    @Override
    public void onLogPayEvent(boolean isSucc, ProductInfo product) {
        if (!isSucc) return;
        Bundle item0 = new Bundle();
        item0.putString(FirebaseAnalytics.Param.ITEM_ID, product.productId);
        item0.putString(FirebaseAnalytics.Param.ITEM_NAME, product.productName);
        item0.putDouble(FirebaseAnalytics.Param.PRICE, product.price);

        // Copies item0 and adds quantity 1 to the copy, so only item1 goes into the items array.
        Bundle item1 = new Bundle(item0);
        item1.putLong(FirebaseAnalytics.Param.QUANTITY, 1);     //单品的数量

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, product.orderId);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        // value equals the single item's price, matching the quantity of 1 and the currency fixed
        // at USD.
        params.putDouble(FirebaseAnalytics.Param.VALUE, product.price);
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{item1});
        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    @Override
    public void onLogPlayVideoAdEvent() {
        // Logs a parameterless fr_ads event when a video ad starts, reached through
        // AdsPlugin.onShowVideoAd.
        onLogEvent("fr_ads", null);
    }
}
