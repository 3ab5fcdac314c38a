/*
 * A toggle control: its checked flag flips when a press that starts inside its bounds also ends
 * inside them. The press can come from a pointer gesture (handleScroll, which reads the detector's
 * pointer count), from a click (handleClick, which reads the down and hovered flags) or from a
 * spacing key while the box is focusable and enabled. Every toggle path runs the same four steps
 * in order: set state back to NORM, invert checked, call apply on the host, then call onCheck on
 * the listener. Moving out of the bounds cancels an armed press without toggling, and a disabled
 * box resets its state and reports the event as not consumed.
 */
package app.menu3;

import app.advice.IconTextRenderer;
import app.control.ControlReset;
import app.font.StyleParser;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.Focusable;
import input.GestureDetector;

public class CheckBox extends BaseWidget implements Focusable {
    public CharSequence label;
    public CheckCallback listener;
    public boolean checked = false;
    /**
     * NORM is idle and PUSH arms the toggle; ROLL is the hover look and only handleClick sets it.
     * Only a release seen while in PUSH flips checked.
     */
    public ToggleState state = ToggleState.NORM;

    public CheckBox(IconTextRenderer renderer) {
        this(renderer, null);
    }

    public CheckBox() {
        this(new IconTextRenderer<>((StyleParser) UiProvider.Holder.instance), null);
    }

    public CheckBox(String label) {
        this(new IconTextRenderer<>((StyleParser) UiProvider.Holder.instance), label);
    }

    public CheckBox(IconTextRenderer renderer, String label) {
        super(renderer);

        // A null label leaves the field null and skips notifyParent.
        if(label != null) {
            this.label = label;
            this.notifyParent();
        }
    }

    @Override
    public final void setStyle(UiProvider advice) {
        replaceHost(new IconTextRenderer<>((StyleParser) advice));
    }

    @Override
    public final boolean handleScroll(int scrState, boolean moved, float scrollX, int x, int y, GestureDetector detector) {
        if (this.enabledState == EnabledState.DISABLED) {
            this.state = ToggleState.NORM;
            return false;
        } else {
            if (this.containsPoint(x, y)) {
                // Example: an event inside with one pointer down sets PUSH, and the next event
                // inside with pointerCount 0 toggles. If no pointer is down and the box is not
                // armed, state becomes NORM, so this path never sets ROLL.
                if (this.state != ToggleState.PUSH) {
                    this.state = detector.pointerCount > 0 ? ToggleState.PUSH : ToggleState.NORM;
                } else if (detector.pointerCount == 0) {
                    this.state = ToggleState.NORM;
                    this.setChecked(!this.checked);
                    ((ControlReset) this.host).apply();
                    CheckCallback listener = this.listener;

                    if (this.listener != null) {
                        ((CheckListener) listener).onCheck();
                    }
                }
            } else if (this.state != ToggleState.NORM) {
                this.state = ToggleState.NORM;
            }

            // Returns true for any enabled box, even when the point is outside, so the event
            // counts as consumed.
            return true;
        }
    }

    @Override
    public final TouchableElement getHost() {
        return (ControlReset) this.host;
    }

    @Override
    public final boolean handleClick(boolean down, boolean hovered, int x, int y, GestureDetector detector) {
        if (this.enabledState == EnabledState.DISABLED) {
            this.state = ToggleState.NORM;
            return false;
        } else {
            if (this.containsPoint(x, y)) {

                if (this.state != ToggleState.PUSH) {
                    // Either flag set arms the box; with both clear the pointer is only over it,
                    // shown as ROLL. A release needs both flags clear while the box is armed.
                    if (down || hovered) {
                        this.state = ToggleState.PUSH;
                    } else {
                        this.state = ToggleState.ROLL;
                    }
                } else if (!down && !hovered) {
                    this.state = ToggleState.NORM;
                    this.setChecked(!this.checked);
                    ((ControlReset) this.host).apply();
                    CheckCallback listener = this.listener;

                    if (this.listener != null) {
                        ((CheckListener) listener).onCheck();
                    }
                }
            } else if (this.state != ToggleState.NORM) {
                this.state = ToggleState.NORM;
            }

            return true;
        }
    }

    @Override
    public final void resolveType() {
        this.state = ToggleState.NORM;
    }

    @Override
    public final boolean isPressed() {
        // Returns true for every enabled state other than DISABLED; it does not read state.
        return this.enabledState != EnabledState.DISABLED;
    }

    public final CheckCallback getListener() {
        return this.listener;
    }

    /**
     * Takes only CheckListener because the toggle paths cast the stored listener to it before
     * calling onCheck.
     */
    public final void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public final void setChecked(boolean checked) {
        // Only stores the value: it calls neither apply on the host nor onCheck, so code that sets
        // checked is not notified back.
        this.checked = checked;
    }

    @Override
    public final boolean dispatchKey(KeyboardState keyboard, KeyCode key, boolean pressed) {
        if (this.focusable && this.enabledState.isEnabled()) {
            if (!KeyCode.isSpacingKey(key)) {
                return false;
            } else {
                // Key down arms the box and key up toggles it. The release branch does not check
                // for PUSH, so a key up on its own also flips checked.
                if (pressed) {
                    this.state = ToggleState.PUSH;
                } else {
                    this.state = ToggleState.NORM;
                    this.setChecked(!this.checked);
                    ((ControlReset) this.host).apply();
                    CheckCallback listener = this.listener;

                    if (this.listener != null) {
                        ((CheckListener) listener).onCheck();
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean isHovered() {
        throw null;
    }

    public enum ToggleState {
        NORM,
        ROLL,
        PUSH;

        public static final ToggleState[] ALL = values();
    }

    public interface CheckCallback {
    }

    public abstract static class CheckListener implements CheckCallback {
        public abstract void onCheck();
    }
}
