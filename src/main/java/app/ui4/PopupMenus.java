package app.ui4;

import app.components.Handler6;
import app.font.StyleParser;
import app.layout3.GridElement;
import app.layout3.UiProvider;
import app.store2.Supplier;
import app.tree3.Queue;
import app.widget2.ContainerWidget;
import app.widget2.ContentWrapper;
import input.GestureDetector;
import markup.Translations;

/** Widgets that open a popup menu on a right click or a long press. */
public final class PopupMenus {
    private PopupMenus() {
    }

    /**
     * Wraps one widget; a right click or a long press on it that nothing inside handles opens the
     * menu at the pointer.
     */
    public abstract static class MenuGroup extends ContentWrapper {
        /** Whether the press that opened a menu is still held, so one press opens one menu. */
        public boolean opened;

        public MenuGroup(final ContainerWidget child) {
            super(new Handler6((StyleParser) UiProvider.Holder.instance));
            if (child != null) {
                setChild(child);
            }
        }

        /** Builds the menu and draws it at x, y relative to container. */
        public abstract void layoutChildren(int x, int y, ContainerWidget container);

        @Override
        public final Queue createHost() {
            return (Queue) super.getContent();
        }

        @Override
        public final GridElement getContent() {
            return (Queue) super.getContent();
        }

        @Override
        public final void setStyle(final UiProvider style) {
            replaceHost(style, new Handler6((StyleParser) style));
        }

        @Override
        public boolean handleClick(final boolean left, final boolean right, final int x, final int y, final GestureDetector evt) {
            final boolean menuPress = right || evt.longPress;
            if (!menuPress) {
                this.opened = false;
                return false;
            }
            if (!this.opened) {
                this.opened = true;
                layoutChildren(x, y, this);
            }
            return true;
        }
    }

    /**
     * Wraps one widget; a right click or a long press on it opens a context menu built from the
     * wrapped widget.
     */
    public abstract static class ContextHandler extends PopupMenus.MenuGroup {

        public ContextHandler(final ContainerWidget child) {
            super(child);
        }

        /** Builds the menu for source and draws it at x, y relative to source. */
        public abstract void onContext(int x, int y, ContainerWidget source);

        @Override
        public final void layoutChildren(final int x, final int y, final ContainerWidget container) {
            final ContainerWidget child = getChild();
            onContext(x, y, child != null ? child : container);
        }
    }

    /** One menu line: its label and the text it gives when chosen. */
    public static final class MenuEntry {
        public final String label;
        public final Supplier<String> textSupplier;

        public MenuEntry(final String label, final Supplier<String> textSupplier) {
            this.label = Translations.translate(label);
            this.textSupplier = textSupplier;
        }
    }
}
