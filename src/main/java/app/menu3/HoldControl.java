/*
 * Wraps one child widget in a tooltip host and turns a pointer held inside its bounds for more
 * than 500 ms into a long press. handleScroll records the press start, and both handleScroll and
 * updateHover compare it with the clock to set expired. Once expired is set, the child that was
 * capturing events is cancelled through resolveType and released. Until then, scroll and click
 * events are offered down the child chain found through hitTest, and the first widget that accepts
 * one keeps receiving later events directly. paintBackground then registers the control as the
 * root overlay, and attachTo does the actual painting.
 */
package app.menu3;

import app.advice.TooltipView;
import app.control.ClockSource;
import app.font.StyleParser;
import app.layout3.GridElement;
import app.layout3.UiProvider;
import app.runtime.AppRegistry;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import app.widget2.ContentWrapper;
import app.widget2.FocusContainer;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;

public final class HoldControl extends ContentWrapper implements Pressable {
	
	/**
	 * Long.MAX_VALUE means no press is being timed; every reset path restores it, and the timeout
	 * test "startTime < now - 500" can never pass while it holds.
	 */
	public long startTime = java.lang.Long.MAX_VALUE;
	/**
	 * Stays true only while the pointer remains down inside the bounds; leaving the bounds,
	 * lifting the pointer, disabling or resolveType clears it.
	 */
	public boolean expired;
	/**
	 * The widget that accepted the last event; it gets later events directly until it returns
	 * false.
	 */
	public ContainerWidget activeChild = null;
	public int lastX;
	public int lastY;
	/**
	 * When true, paintBackground registers the overlay even if no long press happened.
	 */
	public boolean persistent = false;
	/**
	 * Suppresses overlay registration from an expired press unless persistent is also set.
	 */
	public boolean frozen = false;
	public CharSequence text;
	
	public HoldControl() {
		this(androidx.activity.result.ScreenHelpers.createTooltipView((StyleParser)UiProvider.Holder.instance, (StyleParser)UiProvider.Holder.instance), null, null);
	}
	
	public HoldControl(ContainerWidget child, CharSequence text) {
		this(androidx.activity.result.ScreenHelpers.createTooltipView((StyleParser)UiProvider.Holder.instance, (StyleParser)UiProvider.Holder.instance), child, text);
	}
	
	/**
	 * A null child leaves the content without a child.
	 */
	public HoldControl(TooltipView tooltip, ContainerWidget child, CharSequence charSequence) {
		super(tooltip);
		text = charSequence;
		if(child != null) {
			super.setChild(child);
		}
	}
	
	@Override
	public final void setStyle(UiProvider style) {
		this.replaceHost(style, new TooltipView<>((StyleParser)style));
	}

    // A pointer held down for more than 500 ms turns into a long press; children no longer get the scroll events then.
    @Override
    public final boolean handleScroll(int gestureId, boolean leftPressed, float delta, int x, int y, GestureDetector det) {
        boolean handled = true;
        boolean childHandled = false;
        if (enabledState != EnabledState.DISABLED) {
            // The bounds test uses the content host cast to ClockSource.
            if (getClockSource().contains(x, y)) {
                if (det.pointerCount >= 1) {
                    this.lastX = x;
                    this.lastY = y;
                    // Only the first down event stores a start time, so later events measure
                    // elapsed time from the original press.
                    if (this.startTime == java.lang.Long.MAX_VALUE) {
                        this.startTime = AppRegistry.SystemAccess.getTimeMillis();
                    }

                    // Example: press at 1000 ms, event at 1501 ms gives 1000 < 1001, so expired;
                    // at exactly 1500 ms the test fails, so the hold must exceed 500 ms.
                    if (!this.expired && this.startTime < (AppRegistry.SystemAccess.getTimeMillis() - 500L)) {
                        this.expired = true;
                    }
                } else {
                    this.expired = false;
                    this.startTime = java.lang.Long.MAX_VALUE;
                }
            } else {
                this.expired = false;
                this.startTime = java.lang.Long.MAX_VALUE;
            }
        } else {
            this.expired = false;
            this.startTime = java.lang.Long.MAX_VALUE;
        }

        if (this.expired) {
            // handled keeps its initial true here, so an expired hold swallows the event.
            if (this.activeChild != null) {
                this.activeChild.resolveType();
                this.activeChild = null;
            }
        } else {
            if (this.activeChild == null) {
                // Offers the event to the child; if it declines, asks it for the widget at the
                // point and stops when that is null or the same widget.
                ContainerWidget current = this.child;
                while ((!childHandled) && (current != null)) {
                    childHandled = current.handleScroll(gestureId, leftPressed, delta, x, y, det);
                    if (childHandled) {
                        this.activeChild = current;
                    } else {
                        ContainerWidget next = current.hitTest(x, y);
                        if (next == current) {
                            current = null;
                        } else {
                            current = next;
                        }
                    }
                }
                handled = childHandled;
            } else {
                handled = activeChild.handleScroll(gestureId, leftPressed, delta, x, y, det);
                if (!handled) {
                    this.activeChild = null;
                }
            }

            if (!handled) {
                // Falls back to reporting handled whenever the point lies inside this control's
                // own bounds.
                handled = getClockSource().contains(x, y);
            }
        }

        return handled;
    }

    @Override
    public final boolean handleClick(boolean wasRelease, boolean rightClick, int x, int y, GestureDetector det) {
        boolean handled = false;
        if (this.enabledState != EnabledState.DISABLED) {
            if (getClockSource().contains(x, y)) {
                // A click inside the bounds marks expired at once and stops the timer; unlike
                // handleScroll, the click is still forwarded to children below.
                this.expired = true;
                this.lastX = x;
                this.lastY = y;
                this.startTime = java.lang.Long.MAX_VALUE;
            } else {
                this.expired = false;
                this.startTime = java.lang.Long.MAX_VALUE;
            }
        } else {
            this.expired = false;
            this.startTime = java.lang.Long.MAX_VALUE;
        }

        if (this.activeChild == null) {
            ContainerWidget current = this.child;
            while ((!handled) && (current != null)) {
                handled = current.handleClick(wasRelease, rightClick, x, y, det);
                if (handled) {
                    this.activeChild = current;
                } else {
                    ContainerWidget next = current.hitTest(x, y);
                    if (next == current) {
                        current = null;
                    } else {
                        current = next;
                    }
                }
            }
        } else {
            handled = activeChild.handleClick(wasRelease, rightClick, x, y, det);
            if (!handled) {
                this.activeChild = null;
            }
        }

        if (!handled) {
            return getClockSource().contains(x, y);
        } else {
            return handled;
        }

    }

    @Override
    public final ContainerWidget hitTest(int x, int y) {
		// Returning itself, not a child, makes a parent's child walk stop at this control.
		if(this.getClockSource().contains(x, y) == false) {
			return null;
		}
		
		return this;
	}
	
	@Override
	public final CharSequence getText() {
		return this.text;
	}
	
	@Override
	public final void paintBackground(Canvas g) {
		super.paintBackground(g);
		boolean flag = persistent;
		if(!flag) {
			// Example: persistent false, expired true, frozen false gives true; frozen true gives
			// false.
			flag = !expired || frozen ? false : true;
		}
		if(flag) {
			FocusContainer root = this.getRoot();
			if(root != null) {
				// Registered as the root overlay; attachTo paints it later.
				root.overlay = this;
			}
		}
	}

    @Override
    public final void updateHover(FrameEvent event) {
        if(this.expired == false) {
            // The timeout is also checked on each hover update, so a held pointer becomes a long
            // press without further scroll events.
            if ((this.startTime != java.lang.Long.MAX_VALUE) && (this.startTime < (AppRegistry.SystemAccess.getTimeMillis() - 500L))) {
                this.expired = true;
                if (this.activeChild != null) {
                    this.activeChild.resolveType();
                    this.activeChild = null;
                }
            }
        }

        super.updateHover(event);
    }
	
	@Override
	public final void resolveType() {
		// Cancels any hold in progress and passes the cancel on to the captured child.
		this.expired = false;
		this.startTime = java.lang.Long.MAX_VALUE;
		ContainerWidget current = this.activeChild;
		if(current != null) {
			current.resolveType();
			this.activeChild = null;
		}
	}

    @Override
    public final GridElement getContent() {
        // Throws ClassCastException if the host content is not a ClockSource.
        return ((ClockSource)super.getContent());
    }

    @Override
    public final void attachTo(Canvas g) {
        // Calls the base painting directly, skipping this class's override, so painting as an
        // overlay does not register the overlay again.
        super.paintBackground(g);
    }

    public final ClockSource getClockSource() {
        return ((ClockSource)super.getContent());
    }
}
