package com.zendalor;

import android.app.Application;
import android.content.Context;

/**
 * Base for an SDK: keeps the Context that init gets. Subclasses handle the lifecycle hooks.
 */
public abstract class SDKClass implements SDKInterface {
    /**
     * Stays null until init runs, so getContext returns null before then.
     */
    private Context mainActivity = null;

    public Context getContext() {
        return mainActivity;
    }

    /**
     * Called by the Activity after its super.onCreate.
     */
    @Override
    public void init(Context context) { this.mainActivity = context; }

    @Override
    public void onAppCreate(Application application) {}
}
