/*
 * Overrides only the name, to "Android", and the platform type, to 29.
 */
package com.zendalor;

public class DefaultMainPlugin extends MainPlugin {
    @Override
    public String getName() {
        return "Android";
    }
    @Override
    public int getPlatformType() { return 29; }
}
