package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignIn}: makes sign-in clients and reads the result of
 * the sign-in screen.
 */
public final class GoogleSignIn {

    /** The action of the sign-in screen's intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** The extra of the sign-in screen's result that holds the signed-in account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private GoogleSignIn() {
    }

    /** @return a sign-in client for the activity */
    public static GoogleSignInClient getClient(final Activity activity, final GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** @return the account that the sign-in screen's result holds, or a failed task when it holds none */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(final Intent data) {
        final Object account = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account instanceof GoogleSignInAccount) {
            return Task.forResult((GoogleSignInAccount) account);
        }
        return Task.forException(new IllegalStateException("Sign-in failed: no account was signed in."));
    }
}
