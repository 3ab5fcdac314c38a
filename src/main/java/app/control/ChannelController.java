/*
 * Declares a touchable element over a MenuPanel type that creates OptionRowLayout row states and
 * empty layouts, with nested callback and press-listener interfaces.
 */
package app.control;

import app.advice.OptionRowLayout;
import app.layout3.TouchableElement;
import app.menu3.MenuPanel;
import app.tree3.Trunk;

public interface ChannelController<T extends MenuPanel> extends TouchableElement<T> {

    OptionRowLayout.OptionRowState createItemHost();

    OptionRowLayout.EmptyOptionRowLayout createLayer();

    public interface ChannelCallback extends Trunk<MenuPanel.MenuList> {
    }

    public interface ChannelListener extends TouchableElement<MenuPanel.MenuItem> {
        void press();
    }
}
