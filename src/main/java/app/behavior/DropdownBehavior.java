package app.behavior;

import app.control.ControlHandle;
import ui.menu.ChoiceMenu;

/**
 * Look of a choice menu: also gives the element of each choice item.
 */
public interface DropdownBehavior<T extends ChoiceMenu> extends ViewportBehavior<T> {

    ControlHandle getItemSpec();
}
