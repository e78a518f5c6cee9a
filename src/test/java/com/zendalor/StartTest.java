/*
 * Checks a plain start: the five plugins load in the order asserted below, and the platform
 * reports the name GooglePlay and type 40.
 */
package com.zendalor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsThroughItsOwnClassesWithTheManifestsPlugins() {
        TestApp.start();

        List<String> loaded = new ArrayList<>();
        for (AndroidPlugin plugin : NativeManager.allPlugins) {
            loaded.add(plugin.getClass().getSimpleName());
        }
        // AdsAnalyticsTest relies on FireBasePlugin sitting at index 2 here when it casts
        // allPlugins.get(2).
        assertEquals("[GooglePlayPlugin, AdPluginAdMob, FireBasePlugin, AppsFlyerPlugin, ThinkingDataPlugin]", loaded.toString());
        assertEquals("GooglePlay", NativeManager.getName());
        assertEquals(40, NativeManager.getPlatformType());
    }
}
