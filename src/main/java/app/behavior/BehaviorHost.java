package app.behavior;

import skin.Window;
import ui.menu.AbstractMenu;

/**
 * The window element that hosts a menu built on AbstractMenu.
 */
public interface BehaviorHost<T extends AbstractMenu> extends Window<T> {
}
