/*
 * Replacement for the notch library (not served), on the platform's display cutout (API 28+):
 * setDisplayInNotch lets the window lay out into the cutout, and getNotchInfo answers with the
 * cutout's bounding rects (an empty list without a cutout or below API 28).
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    private final INotchScreen notchScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new INotchScreen() {
        @Override
        public void setDisplayInNotch(Activity activity) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    } : null;

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public INotchScreen getNotchScreen() {
        return notchScreen;
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        if (notchScreen != null) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                info.notchRects = cutout.getBoundingRects();
            }
        }
        callback.onResult(info);
    }
}
