package com.zendalor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app, does the game script's first calls and prints each script
 * call the game receives. Not a test; the plain test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws InterruptedException {
        // Prints the calls instead of asserting anything.
        TestApp.start();
        NativeManager.onLoad("demo-app", "demo-key", "demo-secret");
        NativeManager.initialize("demo-app", "demo-key", "demo-secret",
                "{\"bundleId\":\"com.zendalor\",\"gameName\":\"Demo\",\"gameId\":\"1\",\"userId\":\"u1\",\"nickName\":\"Player\"}");
        NativeManager.requestUserInfo();
        // Waits for the last answer so that all earlier ones are in the list before printing.
        TestApp.awaitScriptCall("OnRequestUserInfoResult");
        for (String call : TestApp.scriptCalls()) {
            System.out.println("game <- " + call);
        }
    }
}
