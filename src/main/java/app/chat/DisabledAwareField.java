package app.chat;

import app.advice.LabelWidget;
import input.GestureDetector;
import app.menu3.Dropdown;
import app.ui9.EnabledState;

public final class DisabledAwareField
extends Dropdown {
    // while disabled, touches inside the field are consumed without being handled
    @Override
    public final boolean handleScroll(int n, boolean bl, float f, int n2, int n3, GestureDetector gestureDetector) {
        if (this.enabledState == EnabledState.DISABLED) {
            return this.containsPoint(n2, n3) ? true : false;
        }
        return super.handleScroll(n, bl, f, n2, n3, gestureDetector);
    }

    @Override
    public final boolean handleClick(boolean bl, boolean bl2, int n, int n2, GestureDetector gestureDetector) {
        if (this.enabledState == EnabledState.DISABLED) {
            return this.containsPoint(n, n2) ? true : false;
        }
        return super.handleClick(bl, bl2, n, n2, gestureDetector);
    }

    public DisabledAwareField(LabelWidget disabledAwareBase) {
        super(disabledAwareBase, null, null);
    }
}
