/*
 * Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt here); see rewarded.RewardedAd.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
