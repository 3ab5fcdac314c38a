package app.style;

import app.behavior.BehaviorHost;
import app.layout3.ListElement;
import ui.menu.ScrollPanel;

/**
 * Look of a popup panel that centres its content: gives the element of its content layer.
 */
public interface PopupStyle<T extends ScrollPanel> extends BehaviorHost<T> {

    ContentStyle getContentStyle();

    /**
     * Element of the content layer; invalidate places the content again.
     */
    interface ContentStyle<T extends ScrollPanel.ScrollLayer> extends ListElement<T> {
        void invalidate();
    }
}
