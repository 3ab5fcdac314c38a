/*
 * Touchable element over a LinkButton type that finds the link at an x, y point and resets or
 * updates link states from text and a style.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.LinkButton;

public interface SettingsController<T extends LinkButton> extends TouchableElement<T> {
    void resetLinkStates();

    String getLinkAt(int x, int y);

    void updateLinkStates(String text, LinkButton.LinkStyle style);

    void reset();
}
