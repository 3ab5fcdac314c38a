package app.ui4;

import app.proxy.Proxy;
import app.store2.Supplier;
import markup.Translations;
import app.ui4.PopupMenus.MenuGroup;
import app.widget2.ContainerWidget;
import ui.menu.MenuItem;
import ui.menu.MenuPanel;
import ui.menu.RefCountedList;

/**
 * Popup over an image view: optional extra items, then Copy and Save As actions on the bytes of
 * the image the supplier gives.
 */
public final class ValueBoundTable extends MenuGroup {
    public final MenuItem[] extraItems;
    public final Supplier valueSource;

    @Override
    public final void layoutChildren(int x, int y, ContainerWidget container) {
        // The image is read once per opening, so both actions act on the image shown then; with
        // no image both are disabled.
        Proxy.ProxyTarget value = (Proxy.ProxyTarget) this.valueSource.get();
        byte[] content = value != null ? value.getBytes() : null;
        RefCountedList menuItems = new RefCountedList(10);
        if (this.extraItems != null && this.extraItems.length > 0) {
            for (MenuItem item : this.extraItems) {
                menuItems.add(item);
            }
            // separator between the extra items and the built-in ones
            menuItems.items.add(null);
        }
        BinaryContent copyItem = new BinaryContent(Translations.translate("CopyToClipboard[i18n]: Copy to Clipboard"), content);
        copyItem.bind(new ClipboardCopyAction(content), null);
        menuItems.add(copyItem);
        BinaryDataField saveItem = new BinaryDataField(androidx.activity.result.a_2.q("SaveAs[i18n]: Save As", new StringBuilder(), " ..."), content);
        saveItem.bind(new SaveAction(content), null);
        menuItems.add(saveItem);
        MenuPanel menuPanel = new MenuPanel();
        menuPanel.setContents(menuItems);
        container.drawAt(menuPanel, container.getAbsoluteX() + x, container.getAbsoluteY() + y);
    }

    public ValueBoundTable(ContainerWidget child, Supplier source, MenuItem[] items) {
        super(child);
        this.valueSource = source;
        this.extraItems = items;
    }
}
