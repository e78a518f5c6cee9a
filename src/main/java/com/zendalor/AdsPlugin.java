/*
 * Base class for ad providers. The public request methods are empty hooks that a subclass
 * overrides. The protected on...Result methods forward outcomes to the game through
 * NativeManager.callGameMethod. onLoad keeps a completion callback and then calls initialize,
 * which a subclass completes by calling onInitializeResult to run that callback.
 */
package com.zendalor;

public class AdsPlugin extends AndroidPlugin {
    private Runnable onLoadCompelete = null;
    /**
     * Stores the callback before calling initialize, so an onInitializeResult fired inside
     * initialize still finds it.
     */
    public void onLoad(AdsConfig config, Runnable onLoadCompelete) {
        this.onLoadCompelete = onLoadCompelete;
        initialize(config);
    }

    public void initialize(AdsConfig config) { }

    /**
     * err is not inspected: the callback runs on success and on failure alike, and nothing runs if
     * onLoad was never called.
     */
    protected void onInitializeResult(String err) {
        if (onLoadCompelete != null) {
            onLoadCompelete.run();
        }
    }

    public void createBanner(String codeId, float adWidth, float adHeight) { }
    public void showBanner(boolean isShow) { }
    protected void onCreateBannerResult(String err) {
        // Sends a quoted string literal: "load failed!" for any non-empty err, and an empty
        // literal for null or "".
        NativeManager.callGameMethod("OnCreateBannerResult",
                (err != null && err.length() > 0) ? "\"load failed!\"" : "\"\"", true);
    }

    public void loadRewardVideo(String codeId) { }
    protected void onLoadVideoResult(String err) {
        NativeManager.callGameMethod("OnLoadRewardVideoResult",
                (err != null && err.length() > 0) ? "\"load failed!\"" : "\"\"", true);
    }

    public void showRewardVideo() { }

    /**
     * Passes a played-ad event to every registered plugin, including the analytics plugins, each
     * of which logs it its own way.
     */
    protected void onShowVideoAd() {
        for (int i=0; i<NativeManager.allPlugins.size(); i++) {
            NativeManager.allPlugins.get(i).onLogPlayVideoAdEvent();
        }
    }

    protected void onShowVideoResult(boolean isVerify) {
        // Sends "1" when the reward was earned and "0" otherwise.
        NativeManager.callGameMethod("OnShowRewardVideoResult", (isVerify? 1 : 0) + "", true);
    }

    public void loadScreenAd(String codeId) { }
    protected void onLoadScreenResult(String err) {
        NativeManager.callGameMethod("OnLoadScreenAdResult",
                (err != null && err.length() > 0) ? "\"load failed!\"" : "\"\"", true);
    }

    public void showScreenAd() { }
    protected void onShowScreenAdResult(boolean isShow) {
        NativeManager.callGameMethod("OnShowScreenAdResult", (isShow? 1 : 0) + "", true);
    }

    public void showSplashAd(String codeId) { }
    protected void onShowSplashAdResult() {
        NativeManager.callGameMethod("OnShowSplashAdResult", "", true);
    }

    public void loadNativeAd(String codeId) { }
    protected void onLoadNativeAdResult(String err, AdsConfig_NativeAd nativeAd) {
        // With an ad, the argument is the expression JSON.stringify(...) wrapped around
        // formatString(err); without one, err is placed as the value of an error field.
        NativeManager.callGameMethod("OnLoadNativeAdResult",
                (nativeAd != null) ? "JSON.stringify(" + nativeAd.formatString(err) + ")" : ("{\"error\":" + err + "}"), true);
    }
    public void setNativeAdCloseSize(float x, float y, float w, float h) { }
    protected void onNativeAdClose() {
        NativeManager.callGameMethod("OnNativeAdClose", "", true);
    }
    public void reportNativeAdClick(String adId) { }
    public void reportNativeAdShow(String adId) { }
    protected void onNativeAdClick(String adId) {
        NativeManager.callGameMethod("OnNativeAdClick", adId, true);
    }
    public void setNativeAdSize(float x, float y, float w, float h) { }
    public void showNativeAd(boolean isShow) { }
}
