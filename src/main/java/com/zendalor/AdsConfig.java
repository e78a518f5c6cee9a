/*
 * Holds the settings passed to AdsPlugin.onLoad. Fields default to empty strings and a splash
 * timeout of 3.0, and toString renders all of them.
 */
package com.zendalor;

public class AdsConfig {

    public String name = "";
    public String appId = "";
    public String splashTitle = "";
    public String splashDesc = "";
    public float splashTimeout = 3.0f;

    @Override
    public String toString() {
        return "AdsConfig{" +
                "name='" + name + '\'' +
                ", appId='" + appId + '\'' +
                ", splashTitle='" + splashTitle + '\'' +
                ", splashDesc='" + splashDesc + '\'' +
                ", splashTimeout='" + splashTimeout + '\'' +
                '}';
    }
}
