package app.control;

import app.advice.BaseTextFieldView;
import app.layout3.TouchableElement;
import app.menu3.TextField;

/**
 * Touchable element for a TextField with word and cursor navigation.
 */
public interface ParamController<T extends TextField> extends TouchableElement<T> {

    BaseTextFieldView.Drawer getDrawer();

    int indexAt(int count, int detail);

    int moveWord(int index, boolean reverse);

    int moveCursor(int index, boolean reverse);

    void reset();
}
