package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignInClient}. Nobody is signed in on the device, so
 * a silent sign-in fails.
 */
public final class GoogleSignInClient {

    /** The context the client was made for. */
    public final Context context;

    /** The options of the sign-in. */
    public final GoogleSignInOptions options;

    public GoogleSignInClient(final Context context, final GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Signs in the account already signed in on the device: there is none, so the task fails. */
    public Task<GoogleSignInAccount> silentSignIn() {
        return Task.forException(new IllegalStateException("Sign-in required: no account is signed in."));
    }

    /** @return the intent that starts the sign-in screen */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
