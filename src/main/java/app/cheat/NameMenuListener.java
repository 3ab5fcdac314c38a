package app.cheat;

import app.ui4.PopupMenus.MenuEntry;
import components.Menus;

/**
 * Menu of a matched device name on the login log: it copies the name to the clipboard.
 */
public final class NameMenuListener implements Menus.MenuListener {
    public final String name;

    public NameMenuListener(final String name) {
        this.name = name;
    }

    @Override
    public final MenuEntry[] getEntries() {
        return Menus.copyEntries(this.name);
    }
}
