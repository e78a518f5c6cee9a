/*
 * Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here). start reports organic
 * conversion data to the listener given to init, posted to the main thread as data that arrives
 * later; each event it is given is logged with its values and reported sent.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        Log.i("AppsFlyerLib", "start " + devKey);
        final AppsFlyerConversionListener listener = conversionListener;
        final Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConversionDataSuccess(conversionData);
            }
        });
    }

    /**
     * Reports success at once and sends nothing, while the SDK reports after its request ends.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.i("AppsFlyerLib", "logEvent " + eventName + " " + eventValues);
        listener.onSuccess();
    }
}
