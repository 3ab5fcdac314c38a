package com.google.android.gms.internal.play_billing;

import android.util.Log;

/**
 * Stand-in for Google Play Billing's internal logger (zzb): writes to the Android log.
 */
public final class zzb {

    /** Logs a verbose message. */
    public static void zzi(final String tag, final String message) {
        Log.v(tag, message);
    }

    /** Logs a warning with its cause. */
    public static void zzk(final String tag, final String message, final Throwable cause) {
        Log.w(tag, message, cause);
    }
}
