/*
 * Touchable element over a TabGroup type that creates MenuLayout item and empty hosts, with nested
 * callback and activation-listener interfaces for TabGroup's adapter and items.
 */
package app.control;

import app.advice.MenuLayout;
import app.layout3.TouchableElement;
import app.menu3.TabGroup;
import app.tree3.Trunk;

public interface TrackController<T extends TabGroup> extends TouchableElement<T> {

    MenuLayout.OptionItem createItemHost();

    MenuLayout.EmptyLayout createHost();

    public interface TrackCallback extends Trunk<TabGroup.TabAdapter> {
    }

    public interface TrackListener extends TouchableElement<TabGroup.TabItem> {
        void activate();
    }
}
