/*
 * Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here); see AppsFlyerLib.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();
    void onError(int code, String message);
}
