package app.behavior;

import app.layout3.ListElement;
import app.layout3.TouchableElement;
import app.tree3.Trunk;
import ui.menu.MenuPanel;

/**
 * Look of a popup menu panel: gives the elements of its layer, its entry list, its rows and the
 * look of a submenu panel.
 */
public interface MenuPanelBehavior<T extends MenuPanel> extends BehaviorHost<T> {

    PanelBehavior getLayerSpec();

    EntryListBehavior getBodySpec();

    ItemBehavior getItemSpec();

    SubPanelBehavior getSubPanel();

    /**
     * Element of the panel's layer; layout places the entry list.
     */
    interface PanelBehavior<T extends MenuPanel.PanelLayer> extends ListElement<T> {
        void layout();
    }

    /**
     * Element of the vertical entry list.
     */
    interface EntryListBehavior<T extends MenuPanel.PanelList> extends Trunk<T> {
    }

    /**
     * Element of one menu row; activate gives the row's feedback when it is chosen.
     */
    interface ItemBehavior<T extends MenuPanel.PanelItem> extends TouchableElement<T> {
        void activate();
    }

    /**
     * Look of a submenu panel opened next to a row.
     */
    interface SubPanelBehavior<T extends MenuPanel.SubMenuPanel> extends MenuPanelBehavior<T> {
    }
}
