/*
 * Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt here); see rewarded.RewardedAd.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
