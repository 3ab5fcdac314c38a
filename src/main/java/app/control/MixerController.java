/*
 * Touchable element over a Dropdown2 type that exposes five PopupWidget skin parts and an
 * activation hook. Nested interfaces bind Dropdown2's layout, frame, menu, panel and item types to
 * the Trunk, NavigableModel, BehaviorHost, ListElement and TouchableElement contracts; only
 * MenuLayout and ItemSkin add methods, relayout and onActivate.
 */
package app.control;

import app.advice.PopupWidget;
import app.behavior.BehaviorHost;
import app.layout3.ListElement;
import app.layout3.TouchableElement;
import app.menu3.Dropdown2;
import app.model4.NavigableModel;
import app.tree3.Trunk;

public interface MixerController<T extends Dropdown2> extends TouchableElement<T> {

    PopupWidget.PopupPart getPanelSkin();

    PopupWidget.OptionPart getItemSkin();

    PopupWidget.ScrollPart getScrollSkin();

    PopupWidget.ContentPart getMenuSkin();

    PopupWidget.SpacerPart getListSkin();

    void onActivate();

    public interface ListSkin extends Trunk<Dropdown2.DropdownMenuLayout> {
    }

    public interface ScrollSkin extends NavigableModel<Dropdown2.DropdownMenuFrame> {
    }

    public interface MixerBus extends BehaviorHost<Dropdown2.DropdownMenu> {
    }

    public interface MenuLayout extends ListElement<Dropdown2.DropdownMenuPanel> {
        void relayout();
    }

    public interface ItemSkin extends TouchableElement<Dropdown2.DropdownItem> {
        void onActivate();
    }

}
