/*
 * Touchable element over a PlainText type, declaring no members of its own.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.PlainText;

public interface TrackSink<T extends PlainText> extends TouchableElement<T> {
}
