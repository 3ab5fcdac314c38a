/*
 * Builds and opens a popup menu for a byte payload. layoutChildren reads the current bytes from
 * the supplier and passes them, with the extra items, to showMenu. showMenu lists the extra items,
 * then a null separator, then Copy to Clipboard bound to ClipboardCopyAction and Save As bound to
 * SaveAction. It draws the panel at the given offset inside the container.
 */
package app.ui4;

import app.menu3.Dropdown;
import app.store2.Supplier;
import markup.Translations;
import app.ui4.PopupMenus.MenuGroup;
import app.widget2.ContainerWidget;
import ui.menu.MenuItem;
import ui.menu.MenuPanel;
import ui.menu.RefCountedList;

public final class ClipboardMenuGroup extends MenuGroup {
    public final MenuItem[] extraItems;
    public final Supplier clipboardSource;

    @Override
    public final void layoutChildren(int x, int y, ContainerWidget container) {
        // The supplier is read on every layout, so the menu acts on the content present when it
        // opens. Its result is cast to byte[], so a supplier that yields another type throws
        // ClassCastException here.
        byte[] content = (byte[]) this.clipboardSource.get();
        showMenu(this.extraItems, content, x, y, container);
    }

    /**
     * Opens the popup at x, y of the container: the extra items, then Copy and Save As on content.
     */
    public static void showMenu(MenuItem[] extraItems, byte[] content, int x, int y, ContainerWidget container) {
        RefCountedList menuItems = new RefCountedList(10);
        // With null or empty extraItems no separator is added, and the list starts directly with
        // the Copy item.
        if (extraItems != null && extraItems.length > 0) {
            for (MenuItem item : extraItems) {
                menuItems.add(item);
            }
            // separator between the extra items and the built-in ones
            menuItems.items.add(null);
        }
        BinaryContent copyItem = new BinaryContent(Translations.translate("CopyToClipboard[i18n]: Copy to Clipboard"), content);
        copyItem.bind(new ClipboardCopyAction(content), null);
        menuItems.add(copyItem);
        BinaryDataField saveItem = new BinaryDataField(androidx.activity.result.ScreenHelpers.appendTranslation("SaveAs[i18n]: Save As", new StringBuilder(), " ..."), content);
        saveItem.bind(new SaveAction(content), null);
        menuItems.add(saveItem);
        MenuPanel menuPanel = new MenuPanel();
        menuPanel.setContents(menuItems);
        // x and y are relative to the container; adding its absolute position gives the absolute
        // point that drawAt receives.
        container.drawAt(menuPanel, container.getAbsoluteX() + x, container.getAbsoluteY() + y);
    }

    public ClipboardMenuGroup(Dropdown dropdown, Supplier source, MenuItem[] items) {
        super(dropdown);
        this.clipboardSource = source;
        this.extraItems = items;
    }
}
