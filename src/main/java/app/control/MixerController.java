package app.control;

import app.advice.PopupWidget;
import app.behavior.BehaviorGroup;
import app.layout3.ListElement;
import app.layout3.TouchableElement;
import app.menu3.Dropdown2;
import app.model4.NavigableModel;
import app.tree3.Trunk;

/**
 * Touchable element for a Dropdown2, exposing the parts of its popup widget.
 */
public interface MixerController<T extends Dropdown2> extends TouchableElement<T> {

    PopupWidget.PopupPart getPopupPart();

    PopupWidget.PopupSection getPopupSection();

    PopupWidget.PopupPanel getPopupPanel();

    PopupWidget.ContentPart getContentPart();

    PopupWidget.SpacerPart getSpacerPart();

    void update();

    public interface MixerCallback extends Trunk<Dropdown2.DropdownMenuLayout> {
    }

    /**
     * Navigable model over Dropdown2 menu frames.
     */
    public interface MixerSource extends NavigableModel<Dropdown2.DropdownMenuFrame> {
    }

    public interface MixerBus extends BehaviorGroup<Dropdown2.DropdownMenu> {
    }

    /**
     * List element for a Dropdown2 menu panel that can be refreshed.
     */
    public interface MixerSlot extends ListElement<Dropdown2.DropdownMenuPanel> {
        void refresh();
    }

    public interface MixerListener extends TouchableElement<Dropdown2.DropdownItem> {
        void update();
    }

}
