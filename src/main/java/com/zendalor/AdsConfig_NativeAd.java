package com.zendalor;

/**
 * One loaded native ad; strings default to empty rather than null.
 */
public class AdsConfig_NativeAd {

    /**
     * Given back by the game to reportNativeAdShow and reportNativeAdClick.
     */
    public String adId = "";
    public String title = "";
    public String desc = "";
    public String imageUrl = "";

    /**
     * Script object literal of the ad and the error, e.g. {error:"", adId:"1", title:"t", ...}.
     */
    public String formatString(String err) {
        // Only err is checked for null; the other fields are put in as they stand, so they stay
        // empty unless a caller sets them.
        return String.format("{error:\"%s\", adId:\"%s\", title:\"%s\", desc:\"%s\", imageUrl:\"%s\"}",
                err != null ? err : "", adId, title, desc, imageUrl);
    }
}
