/*
 * Combines TouchableElement and ElementLayout over a TextControl type, adding no members.
 */
package app.control;

import app.layout3.ElementLayout;
import app.layout3.TouchableElement;
import app.menu3.TextControl;

public interface ClockController<T extends TextControl> extends TouchableElement<T>, ElementLayout<T> {
}
