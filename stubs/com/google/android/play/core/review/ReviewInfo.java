/*
 * Stand-in for Play in-app review (the review dialog is the Play Store's, not rebuilt here); see
 * ReviewManagerFactory.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
