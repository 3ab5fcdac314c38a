/*
 * Touchable element over a Menu type that creates label, button and empty painters from
 * ButtonLayout, with nested callback and activation-listener interfaces.
 */
package app.control;

import app.advice.ButtonLayout;
import app.layout3.TouchableElement;
import app.menu3.Menu;
import app.tree3.Trunk;

public interface Controller<T extends Menu> extends TouchableElement<T> {

    ButtonLayout.LabelPainter createLabel();

    ButtonLayout.ButtonPainter createButton();

    ButtonLayout.EmptyPainter createEmpty();

    public interface ControllerCallback extends Trunk<Menu.ItemContainer> {
    }

    public interface ControllerListener extends TouchableElement<Menu.MenuItem> {
        void onActivate();
    }
}
