package menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Helper for setting the content description and tooltip text of a {@link SupportMenuItem}.
 */
public final class MenuItemHelper {

    /**
     * Set the content description for an item.
     *
     * @param item the menu item to modify
     * @param contentDescription the new content description for item
     * @return This item so additional setters can be called
     */
    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem item,
            @Nullable CharSequence contentDescription) {
        return item.setContentDescription(contentDescription);
    }

    /**
     * Set the tooltip text for an item.
     *
     * @param item the menu item to modify
     * @param tooltipText the new tooltip text for {@code item}
     * @return This item so additional setters can be called
     */
    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem item, @Nullable CharSequence tooltipText) {
        return item.setTooltipText(tooltipText);
    }
}
