/*
 * Stand-in for Firebase Analytics (an analytics service, not rebuilt here): each event it is given
 * is logged with its parameters, arrays written out item by item.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static class Event {
        public static final String PURCHASE = "purchase";
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String ITEMS = "items";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * In this stub the event is only written to the Android log, unlike Firebase Analytics, which
     * records events and sends them to its service.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("logEvent ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                text.append(' ').append(key).append('=')
                        .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        Log.i("FirebaseAnalytics", text.toString());
    }
}
