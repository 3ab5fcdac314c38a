package app.style;

import app.layout3.ListElement;
import app.layout3.TouchableElement;
import app.model4.NavigableModel;
import app.tree3.Trunk;
import app.behavior.BehaviorHost;
import ui.menu.MenuPanel2;

/**
 * Look of a scrolling item menu: gives the elements of its content layer, item list, scroller and
 * items.
 */
public interface MenuStyle<T extends MenuPanel2> extends BehaviorHost<T> {

    ContentStyle getContentStyle();

    ListStyle getListStyle();

    ScrollerStyle getScrollerStyle();

    ItemStyle getItemStyle();

    /**
     * Element of the content layer; invalidate places the scroller again.
     */
    interface ContentStyle<T extends MenuPanel2.ContentLayer> extends ListElement<T> {
        void invalidate();
    }

    /**
     * Element of the vertical item list.
     */
    interface ListStyle<T extends MenuPanel2.ItemGroup> extends Trunk<T> {
    }

    /**
     * Element of the scroller around the item list.
     */
    interface ScrollerStyle<T extends MenuPanel2.ItemScroller> extends NavigableModel<T> {
    }

    /**
     * Element of one item; onPressed gives the item's feedback when it is pressed.
     */
    interface ItemStyle<T extends MenuPanel2.ItemCell> extends TouchableElement<T> {
        void onPressed();
    }
}
