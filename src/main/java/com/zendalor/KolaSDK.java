/*
 * Loads the plugin classes named in the manifest and passes every application and activity
 * lifecycle callback on to them in load order. onAppCreate builds the list from the KolaPlugins
 * meta-data. Later, init hands that list and a KolaGameMethod created by reflection to
 * NativeManager, then calls init on each plugin. Until onAppCreate has run, the list is empty and
 * every forwarded callback reaches no plugin.
 */
package com.zendalor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class KolaSDK extends SDKClass {
    /**
     * Starts empty, so calls before loading reach no plugin; loadPlugins replaces the whole list.
     */
    private List<AndroidPlugin> sdkPlugins = new ArrayList<>();

    /**
     * Reads the KolaPlugins meta-data, a list of class names split on '/', and creates each one
     * with its no-argument constructor. For example,
     * "com.zendalor.GooglePlayPlugin/com.zendalor.LogPlugin" gives a GooglePlayPlugin followed by
     * a LogPlugin.
     */
    public void loadPlugins(Application app) {
        List<AndroidPlugin> plugins = new ArrayList<AndroidPlugin>();

        try {
            Context ctx = app.getApplicationContext();
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String pluginNames = appInfo.metaData.getString("KolaPlugins");
            if (pluginNames == null || pluginNames.length() <= 0) {
                Log.i("jswrapper", "AndroidManifest no KolaPlugins config!");
                // Returning here skips the assignment below, so sdkPlugins keeps its current list.
                return;
            }

            String[] items = pluginNames.split("/");
            for (String className : items) {
                Class<?> insClass = Class.forName(className);
                Log.i("jswrapper", "new plugin:" + className + ", " + insClass);
                if (insClass != null) {
                    plugins.add((AndroidPlugin)insClass.newInstance());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after the try block as well, so if one class fails, the plugins created before
        // it are still kept and the rest are dropped.
        this.sdkPlugins = plugins;
    }

    @Override
    public void onAppCreate(Application app) {
        Log.i("jswrapper", "onAppCreate");
        super.onAppCreate(app);

        // Plugins must be loaded before their own onAppCreate and before init, which hands this
        // same list to NativeManager.
        loadPlugins(app);

        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onAppCreate(app);
        }
    }

    //-------------------------------------SDK 相关 ---------------------------------
    @Override
    public void init(Context ctx) {
        Log.i("jswrapper", "onInit");
        super.init(ctx);

        IGameMethod gameMethodInterface = null;
        try {
            // Created by name, so if the class is missing, NativeManager gets a null game method
            // and init still goes on.
            Class<?> insClass = Class.forName("com.zendalor.KolaGameMethod");
            gameMethodInterface = (IGameMethod)insClass.newInstance();

        } catch (Exception e1) {
            gameMethodInterface = null;
            e1.printStackTrace();
        }

        // NativeManager is set up before any plugin's init runs.
        NativeManager.init(ctx, gameMethodInterface, sdkPlugins);

        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.init(ctx);
        }
    }

    @Override
    public void onResume() {
        // This forward and each one below call the plugins in load order and do not call the
        // superclass method.
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onResume();
        }
    }

    @Override
    public void onPause() {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onNewIntent(intent);
        }
    }

    @Override
    public void onRestart() {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onRestart();
        }
    }

    @Override
    public void onStop() {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AndroidPlugin plugin: this.sdkPlugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
