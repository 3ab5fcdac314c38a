package components;

import app.layout2.LayerView;
import app.store2.Supplier;
import app.ui4.ContextMenuGroup;
import app.ui4.PopupMenus.MenuEntry;
import app.ui6.Layouts;

/**
 * Puts a context menu on a widget: a right click or a long press on it opens the listener's entries.
 */
public final class Menus {

    private Menus() {
    }

    /**
     * Gives the entries of the menu attached to one widget.
     */
    public interface MenuListener {
        MenuEntry[] getEntries();
    }

    /**
     * The view wrapped so that it opens the listener's menu; the wrapping layer adds no tint of its own.
     */
    public static LayerView attach(final LayerView view, final MenuListener listener) {
        return Layouts.verticalScroll(-1, new ContextMenuGroup(view, listener.getEntries()));
    }

    /**
     * A menu of one entry that copies the text to the clipboard.
     */
    public static MenuEntry[] copyEntries(final String text) {
        return new MenuEntry[]{
                new MenuEntry("CopyToClipboard[i18n]: Copy to Clipboard", new Supplier<String>() {
                    @Override
                    public String get() {
                        return text;
                    }
                })
        };
    }
}
