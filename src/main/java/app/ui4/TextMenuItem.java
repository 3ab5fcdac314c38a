/*
 * Menu item that carries a string and is enabled only while that string is non-null;
 * ContextMenuGroup uses it for supplied values that may be absent.
 */
package app.ui4;

import ui.menu.MenuItem;

public final class TextMenuItem extends MenuItem {
    public final String label;

    @Override
    public final boolean isEnabled() {
        return this.label != null;
    }

    public TextMenuItem(CharSequence charSequence, char c, String str) {
        super(charSequence, c);
        this.label = str;
    }
}
