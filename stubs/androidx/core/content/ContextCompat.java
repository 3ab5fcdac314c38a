package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx.core's {@code ContextCompat}: permission checks on a context.
 */
public final class ContextCompat {

    private ContextCompat() {
    }

    /** @return PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process */
    public static int checkSelfPermission(final Context context, final String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
