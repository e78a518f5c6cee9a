package com.zendalor;

/**
 * Holds the app's one KolaSDK, which the Application and the Activity reach through getInstance.
 */
public class SDKWrapper {
    /**
     * Created once when the class loads; every getInstance call returns this same object.
     */
    private static final KolaSDK sdk = new KolaSDK();

    public static KolaSDK getInstance() {
        return sdk;
    }
}
