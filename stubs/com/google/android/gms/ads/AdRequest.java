/*
 * Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt here); see rewarded.RewardedAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
