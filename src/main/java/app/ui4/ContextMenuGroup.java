/*
 * Opens a popup of copy-to-clipboard entries. On each layout it reads every entry's string from
 * its supplier and builds a TextMenuItem with the entry's label. Each item copies that string
 * through StringCopyAction. The panel is drawn at x, y relative to the container, and a supplier
 * that returns null yields a disabled item.
 */
package app.ui4;

import app.ui4.PopupMenus.MenuEntry;
import app.ui4.PopupMenus.MenuGroup;
import app.widget2.ContainerWidget;
import ui.menu.MenuItem;
import ui.menu.MenuPanel;
import ui.menu.RefCountedList;

public final class ContextMenuGroup extends MenuGroup {
    public final MenuEntry[] menuEntries;

    @Override
    public final void layoutChildren(int x, int y, ContainerWidget container) {
        RefCountedList menuItems = new RefCountedList(this.menuEntries.length);
        MenuEntry[] entries = this.menuEntries;
        for (int i = 0; i < entries.length; i++) {
            MenuEntry entry = entries[i];
            // Suppliers are read again on every layout, so the items copy the values current when
            // the menu opens.
            String text = entry.textSupplier.get();
            // Only the first item gets the flag value 16; every other item gets 0.
            char flags = i == 0 ? (char) 16 : (char) 0;
            MenuItem item = new TextMenuItem(entry.label, flags, text);
            item.bind(new StringCopyAction(text), null);
            menuItems.add(item);
        }
        MenuPanel menuPanel = new MenuPanel();
        menuPanel.setContents(menuItems);
        container.drawAt(menuPanel, container.getAbsoluteX() + x, container.getAbsoluteY() + y);
    }

    public ContextMenuGroup(ContainerWidget left, MenuEntry[] right) {
        super(left);
        this.menuEntries = right;
    }
}
