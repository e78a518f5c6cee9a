/*
 * Plays AdMob rewarded video ads for the game and reports each outcome through the AdsPlugin
 * result hooks. The banner and screen ad calls do nothing here. loadRewardVideo fetches one ad
 * into mRewardedAd and reports success or failure. showRewardVideo then plays that ad, records in
 * isVerify whether the reward was earned, and reports that flag when the ad closes. An ad that was
 * shown or failed to show is dropped, so each loaded ad plays at most once and loadRewardVideo has
 * to run again before the next show.
 */
package com.zendalor;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdPluginAdMob extends AdsPlugin {
    /**
     * Holds the ad from a successful load until it is dismissed or fails to show; null means no ad
     * is ready.
     */
    private RewardedAd mRewardedAd;
    String rewardTip;
    private static final String TAG = "AdPluginAdMob";
    /**
     * Stays set while a load request is in flight, so a second load started during that time is
     * dropped.
     */
    private boolean isLoading = false;
    /**
     * Set only by the reward listener during the current show, and cleared at the start of each
     * show and after dismissal.
     */
    private boolean isVerify = false;

    @Override
    public String getName() { return "AdMob"; }
    @Override
    public void initialize(AdsConfig config) {
        log(TAG + ".initialize..................................." + config.toString());

        // The initialization status is not awaited: the listener ignores it, and the completion is
        // reported right after this call.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // null means no error, and AdsPlugin runs the onLoad completion callback here.
        onInitializeResult(null);
    }

    @Override
    public void loadRewardVideo(String codeId) {
        log(TAG + "..loadRewardVideo..................................." + codeId);
        // A call made while a load is pending returns with no result report, so the game receives
        // only the result of the first request.
        if (isLoading) return;
        isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getContext(), codeId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                log("AdPluginAdMob.onAdFailedToLoad" + loadAdError.getMessage());
                mRewardedAd = null;
                onLoadVideoResult("RewardVideoAd result:" + loadAdError.getMessage());
                // Cleared after reporting so the next loadRewardVideo can start a new request.
                isLoading = false;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                log("AdPluginAdMob.onRewardVideoAdLoad adapter class name: "
                        + rewardedAd.getResponseInfo().getMediationAdapterClassName());
                onLoadVideoResult(null);
                isLoading = false;
            }
        });
    }

    @Override
    public void showRewardVideo() {
        log(TAG + ".showRewardVideo...................................");
        // Reset before showing so a reward earned from an earlier ad cannot carry over to this
        // one.
        isVerify = false;
        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    log("AdPluginAdMob.onRewardedAdShow...................................");
                    onShowVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    log("AdPluginAdMob.onRewardedAdShowFail..................................." + adError.getMessage());
                    onShowVideoResult(false);
                    mRewardedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    log("AdPluginAdMob.onRewardedAdClosed...................................");
                    // Reports 1 only if onUserEarnedReward ran before the user closed the ad, and
                    // 0 otherwise.
                    onShowVideoResult(isVerify);
                    isVerify = false;
                    mRewardedAd = null;
                }
            });

            if (mRewardedAd != null) {
                mRewardedAd.show(getContext(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        log("AdPluginAdMob.onRewardVerify...................................");
                        isVerify = true;
                    }
                });
            }
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            // Reports 0 at once when no ad is loaded, so the game still gets a show result.
            onShowVideoResult(false);
        }
    }

    @Override
    public void createBanner(String codeId, float adWidth, float adHeight) {
    }

    @Override
    public void showBanner(boolean isShow) {
    }

    @Override
    public void loadScreenAd(String codeId) {
    }

    @Override
    public void showScreenAd() {
    }
}
