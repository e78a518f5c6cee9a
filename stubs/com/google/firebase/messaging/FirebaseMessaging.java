/*
 * Stand-in for Firebase Cloud Messaging (a messaging service, not rebuilt here): this install gets
 * one random token, and subscribing to a topic is logged; both Tasks succeed.
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /**
     * Fresh per process; FCM keeps its token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }
}
