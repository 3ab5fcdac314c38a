package app.behavior;

import ui.menu.TextMenu;

/**
 * Look of a text menu, a header with one content view.
 */
public interface TextBehavior<T extends TextMenu> extends ViewportBehavior<T> {
}
