package androidx.core.internal.view;

import android.view.MenuItem;

/**
 * Stand-in for androidx.core's {@code SupportMenuItem}: a menu item with the content description
 * and tooltip text of newer platforms.
 */
public interface SupportMenuItem extends MenuItem {
}
