package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for androidx.core's {@code ActivityCompat}: runtime permission calls on an activity.
 */
public final class ActivityCompat {

    private ActivityCompat() {
    }

    /** @return whether the activity should explain why it asks for the permission */
    public static boolean shouldShowRequestPermissionRationale(final Activity activity, final String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Asks the user for the permissions; the activity receives the answer under the request code. */
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
