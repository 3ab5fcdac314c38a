/*
 * Touchable element over a Dropdown type that adds a fire action.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.Dropdown;

public interface ControlHandle<T extends Dropdown> extends TouchableElement<T> {
    void fire();
}
