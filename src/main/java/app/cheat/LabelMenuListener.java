package app.cheat;

import app.ui4.PopupMenus.MenuEntry;
import components.Menus;

/**
 * Menu of a matched address on the login log: it copies the address to the clipboard.
 */
public class LabelMenuListener implements Menus.MenuListener {
    public final String label;

    public LabelMenuListener(final String label) {
        this.label = label;
    }

    @Override
    public final MenuEntry[] getEntries() {
        return Menus.copyEntries(this.label);
    }
}
