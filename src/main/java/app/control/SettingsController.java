package app.control;

import app.layout3.TouchableElement;
import app.menu3.LinkButton;

/**
 * Touchable element for a LinkButton with text that can be edited.
 */
public interface SettingsController<T extends LinkButton> extends TouchableElement<T> {
    void invalidate();

    String getText(int start, int end);

    void setText(String text, LinkButton.LinkStyle style);

    void reset();
}
