/*
 * Touchable element over a TextElement type that reports a count as an int.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.TextElement;

public interface CounterController<T extends TextElement> extends TouchableElement<T> {
    int getCount();
}
