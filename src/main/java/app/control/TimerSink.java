/*
 * Touchable element over a StyledText type, declaring no members of its own.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.StyledText;

public interface TimerSink<T extends StyledText> extends TouchableElement<T> {
}
