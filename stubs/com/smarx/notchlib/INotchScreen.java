/*
 * Replacement for the notch library (not served), on the platform's display cutout; see
 * NotchScreenManager.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {
    void setDisplayInNotch(Activity activity);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public List<Rect> notchRects = new ArrayList<>();
    }
}
