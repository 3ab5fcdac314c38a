package app.behavior;

import app.layout3.ListElement;
import ui.menu.AbstractMenu;

/**
 * Look of a menu built on AbstractMenu: gives the element that lays out and paints its layer.
 */
public interface Behavior<T extends AbstractMenu> extends BehaviorHost<T> {

    BehaviorSpec getLayerSpec();

    /**
     * Element of the menu's layer; layout places the layer's child.
     */
    interface BehaviorSpec<T extends AbstractMenu.MenuLayer> extends ListElement<T> {
        void layout();
    }
}
