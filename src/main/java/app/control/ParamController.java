/*
 * Touchable element over a TextField type that maps a count and detail to an offset, moves offsets
 * forward, in reverse or by line, and resets.
 */
package app.control;

import app.advice.BaseTextFieldView;
import app.layout3.TouchableElement;
import app.menu3.TextField;

public interface ParamController<T extends TextField> extends TouchableElement<T> {

    BaseTextFieldView.Drawer getOwner();

    int offsetAt(int count, int detail);

    int moveOffset(int index, boolean reverse);

    int moveLineOffset(int index, boolean reverse);

    void reset();
}
