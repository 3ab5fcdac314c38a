/*
 * Touchable element over a ToolBar type, declaring no members of its own.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.ToolBar;

public interface ControlSink<T extends ToolBar> extends TouchableElement<T> {
}
