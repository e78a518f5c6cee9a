package com.zendalor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base for an SDK: keeps the Context that init gets; every other hook does nothing unless
 * overridden.
 */
public class SDKClass implements SDKInterface {
    private Context mainActive = null;

    public Context getContext() {
        return mainActive;
    }

    @Override
    public void init(Context context) { this.mainActive = context; }

    @Override
    public void onAppCreate(Application application) {}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    @Override
    public void onNewIntent(Intent intent) {}
    @Override
    public void onBackPressed() {}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    @Override
    public void onSaveInstanceState(Bundle outState) {}
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    @Override
    public void onStart() {}
    @Override
    public void onRestart() {}
    @Override
    public void onResume() {}
    @Override
    public void onPause() {}
    @Override
    public void onStop() {}
    @Override
    public void onDestroy() {}
}
