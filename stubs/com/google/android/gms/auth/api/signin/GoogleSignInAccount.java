/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here); see GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String displayName;
    private final Uri photoUrl;
    private final String idToken;

    /**
     * Play services gives this class no public constructor.
     */
    public GoogleSignInAccount(String displayName, Uri photoUrl, String idToken) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }
}
