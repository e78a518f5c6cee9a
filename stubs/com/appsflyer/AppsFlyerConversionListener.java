/*
 * Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here); see AppsFlyerLib.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);
    void onConversionDataFail(String errorMessage);
    void onAppOpenAttribution(Map<String, String> conversionData);
    void onAttributionFailure(String errorMessage);
}
