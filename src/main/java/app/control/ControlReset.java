/*
 * Touchable element over a CheckBox type that adds an apply action.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.CheckBox;

public interface ControlReset<T extends CheckBox> extends TouchableElement<T> {
    void apply();
}
