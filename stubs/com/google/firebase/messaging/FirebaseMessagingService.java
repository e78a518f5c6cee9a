/*
 * Stand-in for Firebase Cloud Messaging's service (a messaging service, not rebuilt here): a plain
 * Service that no message reaches.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
