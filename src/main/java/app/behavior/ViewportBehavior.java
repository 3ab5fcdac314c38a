package app.behavior;

import app.control.ControlHandle;
import app.tree3.Tree;
import ui.menu.MenuBase;

/**
 * Look of a menu with a header above a body: gives the header's element and the body's element.
 */
public interface ViewportBehavior<T extends MenuBase> extends Behavior<T> {

    ControlHandle getHeaderSpec();

    ViewportSpec getBodySpec();

    /**
     * Element of the menu's body; layout places the header and the other children.
     */
    interface ViewportSpec<T extends MenuBase.MenuContainer> extends Tree<T> {
        void layout();
    }
}
