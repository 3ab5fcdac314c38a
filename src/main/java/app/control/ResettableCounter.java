/*
 * Touchable element over a LinkText type exposing line height and reset.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.LinkText;

public interface ResettableCounter<T extends LinkText> extends TouchableElement<T> {
    int getLineHeight();

    void reset();
}
