/*
 * Dropdown whose scroll and click handlers check the enabled state first. When disabled, they
 * return containsPoint(x, y) and skip the Dropdown logic, so a point outside the field reports the
 * event as unhandled. Otherwise both defer to Dropdown unchanged.
 */
package app.chat;

import app.advice.LabelWidget;
import input.GestureDetector;
import app.menu3.Dropdown;
import app.ui9.EnabledState;

public final class DisabledAwareField
extends Dropdown {
    // while disabled, touches inside the field are consumed without being handled
    @Override
    public final boolean handleScroll(int mouseX, boolean mouseDown, float wheelDelta, int x, int y, GestureDetector gestureDetector) {
        if (this.enabledState == EnabledState.DISABLED) {
            return this.containsPoint(x, y) ? true : false;
        }
        return super.handleScroll(mouseX, mouseDown, wheelDelta, x, y, gestureDetector);
    }

    @Override
    public final boolean handleClick(boolean left, boolean right, int x, int y, GestureDetector gestureDetector) {
        if (this.enabledState == EnabledState.DISABLED) {
            return this.containsPoint(x, y) ? true : false;
        }
        return super.handleClick(left, right, x, y, gestureDetector);
    }

    /**
     * Built from a LabelWidget, with the other two Dropdown arguments null.
     */
    public DisabledAwareField(LabelWidget disabledAwareBase) {
        super(disabledAwareBase, null, null);
    }
}
