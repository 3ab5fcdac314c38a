/*
 * A text widget with a three-state visual state (normal, rolled over, pushed) driven by touch
 * scrolls, clicks and spacing keys. Nothing is selected or fired when a press ends. A state other
 * than normal makes paintBackground register the control as the root overlay, and attachTo then
 * draws it through the base painting.
 */
package app.menu3;

import app.advice.KnobTooltipView;
import app.control.ClockController;
import app.font.StyleParser;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.FocusContainer;
import app.graphics.Canvas;
import input.GestureDetector;

public final class TextControl extends BaseWidget implements Pressable {

    /**
     * Visual press state; only paintBackground and the input handlers read or change it.
     */
    public TextState state = TextState.NORM;
	public CharSequence text;
	
	public TextControl() {
		this(((StyleParser)UiProvider.Holder.instance).createKnobTooltipView(), null);
	}
	
	public TextControl(CharSequence text) {
		this(((StyleParser)UiProvider.Holder.instance).createKnobTooltipView(), text);
	}
	
	public TextControl(KnobTooltipView tooltip, CharSequence text) {
		super(tooltip);
		if(text != null) {
			this.text = text;
		}
	}

    @Override
    public final void setStyle(UiProvider style) {
		this.replaceHost(((StyleParser) style).createKnobTooltipView());
	}
	
	@Override
	public final boolean handleScroll(int gestureId, boolean leftPressed, float delta, int x, int y, GestureDetector det) {
		if (enabledState != EnabledState.DISABLED) {
			if (containsPoint(x, y)) {
				// A pointer down inside pushes the control, and lifting it while pushed returns to
				// NORM.
				if (state != TextState.PUSH) {
					if (det.pointerCount > 0) {
						state = TextState.PUSH;
                    } else {
						state = TextState.NORM;
                    }
                } else if (det.pointerCount == 0) {
					this.state = TextState.NORM;
				}
			} else if (det.pointerCount == 0 && state == TextState.PUSH) {
				state = TextState.NORM;
            }
		} else {
			this.state = TextState.NORM;
			return false;
		}
		
		return true;
	}

	@Override
	public final boolean handleClick(boolean wasRelease, boolean rightClick, int x, int y, GestureDetector det) {
		if (enabledState != EnabledState.DISABLED) {
			if (containsPoint(x, y)) {
				if (state != TextState.PUSH) {
					// A release or right click pushes the control, and any other click rolls it
					// over; a plain click while pushed returns it to NORM.
					if (wasRelease || rightClick) {
						state = TextState.PUSH;
                    } else {
						state = TextState.ROLL;
                    }
                } else if (! wasRelease && ! rightClick) {
					state = TextState.NORM;
				}
			} else if (! wasRelease && ! rightClick && state == TextState.PUSH) {
				state = TextState.NORM;
			}
		} else {
			this.state = TextState.NORM;
			return false;
		}
		
		return true;
	}

    @Override
    public final TouchableElement getHost() {
		return ((ClockController)host);
	}

    @Override
    public final boolean dispatchKey(KeyboardState KeyboardState, KeyCode key, boolean down) {
        // Only spacing keys on a focusable, enabled control are consumed: key-down pushes and
        // key-up restores NORM.
        if (!focusable || !enabledState.isEnabled() || !KeyCode.isSpacingKey(key)) {
            return false;
        } else {
            if (down) {
                state = TextState.PUSH;
            } else {
                state = TextState.NORM;
            }
            return true;
        }
    }

    @Override
    public final void paintBackground(Canvas g) {
        // Draws nothing itself; it only registers the overlay while the state is not NORM.
        if (this.state != TextState.NORM) {
            FocusContainer root = this.getRoot();
            if (root != null) {
                root.overlay = this;
            }
        }
    }
	
	@Override
	public final void resolveType() {
		// Cancels any press, returning to the normal look.
		state = TextState.NORM;
	}
	
	@Override
	public final CharSequence getText() {
		return this.text;
	}

    @Override
    public final void attachTo(Canvas g) {
        super.paintBackground(g);
    }

    public enum TextState {
        NORM,
        ROLL,
        PUSH
    }
}
