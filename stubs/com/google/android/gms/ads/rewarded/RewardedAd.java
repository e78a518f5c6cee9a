/*
 * Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt here). A rewarded ad loads
 * unless a test's own call to failNextLoad makes the next load fail; show reports the ad shown,
 * the reward earned, then the ad dismissed.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static boolean failNextLoad = false;

    private FullScreenContentCallback fullScreenContentCallback;

    /** A test's own call: the next load fails with no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (failNextLoad) {
            failNextLoad = false;
            callback.onAdFailedToLoad(new LoadAdError("No fill for " + adUnitId));
        } else {
            callback.onAdLoaded(new RewardedAd());
        }
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Runs all three callbacks at once on this thread, while the SDK reports them as the ad plays.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        fullScreenContentCallback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {});
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }

    public static class ResponseInfo {

        /** No mediation here: the ad is served by this stand-in itself. */
        public String getMediationAdapterClassName() {
            return RewardedAd.class.getName();
        }
    }
}
