package skin;

import app.behavior.MenuPanelBehavior;
import ui.menu.MenuBar;

/**
 * Look of the popup a menu bar opens its submenus in.
 */
public interface MenuWindow<T extends MenuBar.MenuPopup> extends MenuPanelBehavior<T> {
}
