/*
 * Ties the Cocos2d-x game Activity to the app's one KolaSDK. onCreate passes the Activity to the
 * SDK's init. Each lifecycle, result, intent, configuration, saved-state and permission callback
 * is handed on to the same object taken from SDKWrapper. Every override except onBackPressed calls
 * super first, so the SDK sees the Activity already in its new state.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zendalor.SDKWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Activity: hands itself to the SDK on create and passes every lifecycle call on to it.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super runs first so the Activity is fully created before it is handed to the SDK's init.
        SDKWrapper.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flows started for a result come back here; the Google sign-in test gets its
        // OnLoginResult only after feeding the sign-in result through this call.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The SDK is told before super, because super's default handling may finish the Activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKWrapper.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to permission requests, such as the notification request made at start, are
        // passed on here.
        SDKWrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
