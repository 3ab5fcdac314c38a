/*
 * Touchable element over a SwipeControl type with an onClicked hook.
 */
package app.control;

import app.layout3.TouchableElement;
import app.menu3.SwipeControl;

public interface TimerHandle<T extends SwipeControl> extends TouchableElement<T> {
    void onClicked();
}
