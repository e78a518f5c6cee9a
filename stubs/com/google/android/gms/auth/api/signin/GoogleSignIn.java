/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here). Nobody is signed in unless a
 * test's own call to signIn signs an account in; the sign-in screen then gives that account, and
 * a cancelled sign-in (status 12501) otherwise.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedIn = null;

    /** A test's own call: the account that is signed in on this device. */
    public static void signIn(GoogleSignInAccount account) {
        signedIn = account;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The intent is ignored here, while the library reads the result from it.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (signedIn == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(signedIn);
    }
}
