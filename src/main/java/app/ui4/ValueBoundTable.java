package app.ui4;

import app.proxy.Proxy;
import app.store2.Supplier;
import app.ui4.PopupMenus.MenuGroup;
import app.widget2.ContainerWidget;
import ui.menu.MenuItem;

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
        ClipboardMenuGroup.showMenu(this.extraItems, content, x, y, container);
    }

    public ValueBoundTable(ContainerWidget child, Supplier source, MenuItem[] items) {
        super(child);
        this.valueSource = source;
        this.extraItems = items;
    }
}
