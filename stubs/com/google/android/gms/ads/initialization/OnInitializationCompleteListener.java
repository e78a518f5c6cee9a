/*
 * Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt here); see rewarded.RewardedAd.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
