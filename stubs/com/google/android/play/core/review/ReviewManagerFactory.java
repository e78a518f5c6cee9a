/*
 * Stand-in for Play in-app review (the review dialog is the Play Store's, not rebuilt here): both
 * the request and the launch of the review flow succeed; the launch is logged.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // Only logs; Play's own launch may show its review dialog.
                Log.i("ReviewManager", "launchReviewFlow " + activity.getClass().getName());
                return Tasks.forResult(null);
            }
        };
    }
}
