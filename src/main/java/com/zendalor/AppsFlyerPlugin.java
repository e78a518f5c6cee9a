/*
 * Sends analytics events to AppsFlyer. onAppCreate reads the dev key with NativeManager.getString
 * and starts the SDK. isInit turns true only when conversion data arrives. Until then, each event
 * starts the SDK again with a callback that sends the event once conversion data succeeds. Ad
 * plays, purchases and generic JSON events all go through logEvent, and each event gets up to
 * three resends after failure.
 */
package com.zendalor;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerPlugin extends AndroidPlugin{
    /**
     * Set only in onConversionDataSuccess; a conversion failure leaves it false.
     */
    private boolean isInit = false;
    private Context afContext = null;
    @Override
    public void onAppCreate(Application application) {
        this.afContext = application.getApplicationContext();
        // No callback is passed at startup, so this call only initializes the SDK.
        initAF(null);
    }

    private void initAF(Runnable callback) {
        String afKey = NativeManager.getString("AppsFlyerKey", afContext);
        log("AppsFlyerPlugin.onAppCreate..................................." + afKey);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                isInit = true;
                // Runs the pending event send for the initAF call that created this listener; if
                // onConversionDataFail fires instead, it never runs.
                if (callback != null) callback.run();

                for (String attrName : conversionData.keySet())
                    log("AppsFlyerPlugin.onConversionDataSuccess: " + attrName +
                            " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                log("AppsFlyerPlugin.onConversionDataFail: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    log("AppsFlyerPlugin.onAppOpenAttribution: " + attrName +
                            " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                log("AppsFlyerPlugin.onAttributionFailure: " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init(afKey, conversionListener, afContext);
        AppsFlyerLib.getInstance().start(afContext);
    }

    /**
     * retryCnt counts the remaining resends. logEvent passes 3, so an event that fails every time
     * is attempted 4 times in total (3, 2, 1, 0) before only the error is logged.
     */
    private void doLogEvent(String name, Map<String, Object> bundle, final int retryCnt) {
        AppsFlyerLib.getInstance().logEvent(afContext, name, bundle, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                NativeManager.log("AppsFlyerPlugin log suc! " + name);
            }

            @Override
            public void onError(int code, String message) {
                NativeManager.log("AppsFlyerPlugin log failed! code:" + code + ", " + message);
                //最大重试3次
                if (retryCnt > 0) {
                    doLogEvent(name, bundle, retryCnt - 1);
                }
            }
        });
    }

    private void logEvent(final String name, final Map<String, Object> bundle, final int retryCnt) {
        // Before the first conversion success, each event call runs initAF anew and waits on that
        // call's listener.
        if (this.isInit) {
            doLogEvent(name, bundle, retryCnt);
        } else {
            initAF(new Runnable() {
                @Override
                public void run() {
                    doLogEvent(name, bundle, retryCnt);
                }
            });
        }
    }

    @Override
    public void onLogEvent(String key, JSONObject jsonObject) {
        // Stays null when jsonObject is null, so the event is logged without values.
        Map<String, Object> map = null;

        if (jsonObject != null) {
            map = new HashMap<>();

            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String k = iter.next();
                try {
                    // Values are copied as JSONObject returns them, so nested objects or arrays
                    // stay JSON types in the map.
                    map.put(k, jsonObject.get(k));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        logEvent(key, map, 3);
    }

    @Override
    public void onLogPlayVideoAdEvent() {
        // Called through AdsPlugin.onShowVideoAd when a video ad starts.
        logEvent("af_ads", null, 3);
    }

    //支付事件
    @Override
    public void onLogPayEvent(boolean isSucc, ProductInfo product) {
        // Failed payments are not reported.
        if (!isSucc) return;

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_quantity", 1);
        eventValues.put("af_order_id", product.orderId);
        eventValues.put("af_price", product.price);
        // The price is sent both as price and as revenue, with quantity fixed at 1 and currency
        // fixed at USD.
        eventValues.put("af_revenue", product.price);
        eventValues.put("af_content_type", product.productName);
        eventValues.put("af_content_id", product.productId);
        eventValues.put("af_receipt_id", product.orderId);
        eventValues.put("af_currency", "USD");
        logEvent("af_purchase", eventValues, 3);
        log("AppsFlyerPlugin.onLogPayEvent: " + (product != null ? product.toString() : ""));
    }
}
