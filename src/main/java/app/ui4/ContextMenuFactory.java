package app.ui4;

import app.menu3.TextElement;
import app.store2.Supplier;
import app.ui4.PopupMenus.MenuEntry;

/**
 * Wraps a text element so that holding it opens a menu copying the element's current text.
 */
public final class ContextMenuFactory {

    private ContextMenuFactory() {
    }

    public static ContextMenuGroup create(final TextElement element) {
        return new ContextMenuGroup(element, new MenuEntry[]{
                new MenuEntry("CopyToClipboard[i18n]: Copy to Clipboard", new Supplier<String>() {
                    @Override
                    public String get() {
                        final CharSequence text = element.getText();
                        return text != null ? text.toString() : null;
                    }
                })
        });
    }
}
