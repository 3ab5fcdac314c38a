package skin;

import app.layout3.ContainerElement;
import app.layout3.TouchableElement;
import app.tree3.Trunk;
import ui.menu.MenuBar;

/**
 * Look of a menu bar: gives the look of its popup, of its item row and of each top-level item.
 */
public interface Layout<T extends MenuBar> extends ContainerElement<T> {

    MenuWindow createOverlay();

    Painter createPainter();

    Item createItemPainter();

    /**
     * Element of one top-level item; press gives the item's feedback when it is pressed.
     */
    interface Item<T extends MenuBar.MenuItem> extends TouchableElement<T> {
        void press();
    }

    /**
     * Element of the row of top-level items.
     */
    interface Painter<T extends MenuBar.MenuItemList> extends Trunk<T> {
    }
}
