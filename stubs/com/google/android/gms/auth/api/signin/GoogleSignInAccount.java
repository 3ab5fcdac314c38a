package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignInAccount}: a signed-in Google account. The
 * sign-in stand-in signs nobody in; a test makes an account itself.
 */
public final class GoogleSignInAccount implements Serializable {

    private final String id;
    private final String idToken;
    private final String displayName;

    public GoogleSignInAccount(final String id, final String idToken, final String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
    }

    /** @return the account's id */
    public String getId() {
        return id;
    }

    /** @return the ID token for the requested server client, or null */
    public String getIdToken() {
        return idToken;
    }

    /** @return the account's display name, or null */
    public String getDisplayName() {
        return displayName;
    }
}
