/*
 * Declares Android activity lifecycle callbacks such as start, resume, pause and destroy, along
 * with activity results, new intents, back presses, permission results and saved state, plus
 * application creation and init with a context.
 */
package com.zendalor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface SDKInterface {

    public void onConfigurationChanged(Configuration newConfig);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);

    public void onBackPressed();

    /**
     * grantResults[i] holds the outcome for permissions[i], as the platform delivers them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onSaveInstanceState(Bundle outState);

    public void onRestoreInstanceState(Bundle savedInstanceState);

    public void onStart();

    public void onRestart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();

    public void onAppCreate(Application application);

    public void init(Context context);

}
