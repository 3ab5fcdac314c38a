package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignInOptions}: what a sign-in asks for.
 */
public final class GoogleSignInOptions {

    /** The options of a plain sign-in. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    /** Whether the account's id is asked for. */
    public final boolean idRequested;

    /** The server client id that an ID token is asked for, or null. */
    public final String serverClientId;

    private GoogleSignInOptions(final boolean idRequested, final String serverClientId) {
        this.idRequested = idRequested;
        this.serverClientId = serverClientId;
    }

    /** Builds sign-in options, starting from given ones. */
    public static final class Builder {

        private boolean idRequested;
        private String serverClientId;

        public Builder(final GoogleSignInOptions options) {
            this.idRequested = options.idRequested;
            this.serverClientId = options.serverClientId;
        }

        /** Asks for the account's id. */
        public Builder requestId() {
            idRequested = true;
            return this;
        }

        /** Asks for an ID token for the given server client id. */
        public Builder requestIdToken(final String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** @return the options */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idRequested, serverClientId);
        }
    }
}
