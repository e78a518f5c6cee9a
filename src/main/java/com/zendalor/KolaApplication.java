/*
 * Application entry that passes startup to SDKWrapper's onAppCreate, printing any exception so app
 * creation still finishes.
 */
package com.zendalor;

import android.app.Application;

public class KolaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        
        try {
            SDKWrapper.getInstance().onAppCreate(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
