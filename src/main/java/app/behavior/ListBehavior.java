package app.behavior;

import ui.menu.ListMenu;

/**
 * Look of a list menu, whose layer holds the content view.
 */
public interface ListBehavior<T extends ListMenu> extends Behavior<T> {
}
