/*
 * A selectable button with three visual modes (normal, rolled over, pushed) driven by touch
 * scrolls, clicks and spacing keys. A press completes when it is released while the control is
 * pushed and the pointer is inside, or when a spacing key goes up. Completion either asks the
 * selection group to select the control or, when there is no group, toggles active. It then
 * notifies the host as a TimerHandle and fires the listener. Per mode and state the control keeps
 * render surfaces. Their reference counts are adjusted only while attached is true, and setFocused
 * switches that flag.
 */
package app.menu3;

import app.advice.ButtonWidget;
import app.control.TimerHandle;
import app.font.StyleParser;
import app.font2.Overlay;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.lifecycle.RefCounted;
import app.ui6.GameAccess;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.Selectable;
import input.GestureDetector;

public class SwipeControl extends BaseWidget implements Selectable {

    public static enum Mode {
        NORM,
        ROLL,
        PUSH;

        /**
         * Cached once; its length sizes and indexes slots.
         */
        public static final Mode[] VALUES = values();
    }

    public static interface Listener {
    }

    public static abstract class SimpleListener implements Listener {
        public abstract void fire();
	}

    public SwipeControl.Mode mode = Mode.NORM;
    /**
     * Selection state, also reported by isHovered.
     */
    public boolean active = false;
    /**
     * When set, selection goes through the group instead of toggling active directly.
     */
    public Selectable.SelectionGroup callback = null;
    /**
     * Cast to SimpleListener when fired, so any other Listener implementation throws
     * ClassCastException on a completed press.
     */
    public Listener listener;

    // Two surfaces per mode: the first half for one state, the second half for the other.
    public final RenderSurface[] slots = new RenderSurface[Mode.VALUES.length * 2];
    /**
     * Two extra surfaces whose references setFocused acquires and releases together with slots.
     */
    public final RenderSurface[] pushSlots = new RenderSurface[2];
    /**
     * Whether the surfaces currently hold a reference from this control; setSlot adjusts counts
     * only while true.
     */
    public boolean attached = false;

    public SwipeControl() {
        this(new ButtonWidget((ButtonWidget.ButtonSkin) ((StyleParser) UiProvider.Holder.instance).lookupEntry(ButtonWidget.TYPE)));
    }

    public SwipeControl(ButtonWidget widget) {
        super(widget);
    }

    @Override
    public final void setStyle(UiProvider style) {
        ButtonWidget widget = new ButtonWidget<>((ButtonWidget.ButtonSkin) ((StyleParser) style).lookupEntry(ButtonWidget.TYPE));
        replaceHost(widget);
    }

    @Override
	public final boolean handleScroll(int gestureId, boolean leftPressed, float delta, int x, int y, GestureDetector det) {
        if (enabledState != EnabledState.DISABLED) {
            // A pointer down inside enters PUSH, and a release while in PUSH completes the press;
            // leaving the bounds resets to NORM, so releasing outside never completes it.
            if (this.containsPoint(x, y)) {
                if (this.mode != Mode.PUSH) {
                    if (det.pointerCount > 0) {
                        this.mode = Mode.PUSH;
                    } else {
                        this.mode = Mode.NORM;
                    }
                } else if (det.pointerCount == 0) {
                    this.mode = Mode.NORM;
                    if (this.callback != null) {
                        // With a group, only an inactive control asks to be selected; pressing an
                        // active one does not deselect it.
                        if (!this.active) {
                            this.callback.onSelect(this);
                        }
                    } else {
                        this.active = !this.active;
                    }
                    ((TimerHandle) this.host).onClicked();
                    if (listener != null) {
                        ((SimpleListener) this.listener).fire();
                    }
                }
            } else if (this.mode != Mode.NORM) {
                this.mode = Mode.NORM;
            }
        } else {
            this.mode = Mode.NORM;
            return false;
        }
        // Reports handled for any enabled event, even one outside the bounds.
        return true;
    }

    @Override
    public final boolean handleClick(boolean wasRelease, boolean rightClick, int x, int y, GestureDetector det) {
        if (enabledState != EnabledState.DISABLED) {
            if (this.containsPoint(x, y)) {
                if (mode != Mode.PUSH) {
                    // A release or right click pushes the control and, for a release, activates
                    // the keyboard key tracker if it is not already active; any other click
                    // outside PUSH only rolls over.
                    if (wasRelease || rightClick) {
                        KeyboardState.KeyTracker keyTracker = GameAccess.keyboard().state;
                        this.mode = Mode.PUSH;
                        if (wasRelease && !keyTracker.isActive()) {
                            keyTracker.activate();
                        }
                    } else {
                        this.mode = Mode.ROLL;
                    }
                } else if (! wasRelease && ! rightClick) {
                    // A plain click while pushed completes the press and leaves the control rolled
                    // over rather than normal.
                    this.mode = Mode.ROLL;
                    if (this.callback != null) {
                        if (!this.active) {
                            this.callback.onSelect(this);
                        }
                    } else {
                        this.active = !this.active;
                    }
                    ((TimerHandle) this.host).onClicked();
                    if (listener != null) {
                        ((SimpleListener) this.listener).fire();
                    }
                }
            } else if (this.mode != Mode.NORM) {
                this.mode = Mode.NORM;
            }
        } else {
            mode = Mode.NORM;
            return false;
        }
        return true;
    }

    @Override
    public final void setSelection(Selectable.SelectionGroup cb) {
        this.callback = cb;
    }

    @Override
    public final void setSelected(boolean flag) {
        active = flag;
    }

    @Override
    public final boolean isHovered() {
        return this.active;
    }

    /**
     * Example: with a group and active false, requestSelected(true) passes this to onSelect and
     * requestSelected(false) does nothing; with active true, false passes null to clear the
     * selection.
     */
    public final void requestSelected(boolean flag) {
        if (this.callback != null) {
            if (flag != this.active) {
                Selectable callbackInput;
                if (flag) {
                    callbackInput = this;
                } else {
                    callbackInput = null;
                }

                this.callback.onSelect(callbackInput);
            }
        } else {
            this.active = flag;
        }
    }

    @Override
    public final void setFocused(boolean flag) {
        int i = 0;
        // Returns early on an unchanged flag, so each surface is acquired or released once per
        // transition.
        if (attached == flag) {
            return;
        }
        attached = flag;

        for (i = 0; i < slots.length; ++i) {
            RefCounted o = slots[i];
            if (o != null) {
                if (flag) {
                    o.acquire();
                } else {
                    o.release();
                }
            }
        }

        if (pushSlots[0] != null) {
            if (flag) {
                pushSlots[0].acquire();
            } else {
                pushSlots[0].release();
            }
        }

        if (pushSlots[1] != null) {
            if (flag) {
                pushSlots[1].acquire();
            } else {
                pushSlots[1].release();
            }
        }

    }

    @Override
    public final boolean isPressed() {
        // Returns true whenever the control is not disabled.
        return enabledState != EnabledState.DISABLED;
    }

    @Override
    public final void resolveType() {
        mode = Mode.NORM;
        if (listener != null) {
            listener.getClass();
        }
    }

    @Override
    public final TouchableElement getHost() {
        return ((TimerHandle) host);
    }

    @Override
    public final boolean dispatchKey(KeyboardState KeyboardState, KeyCode key, boolean down) {
        // A key-up completes the press even when no matching key-down was seen, because mode is
        // not checked.
        if (focusable && enabledState.isEnabled() && KeyCode.isSpacingKey(key)) {
            if (down) {
                mode = Mode.PUSH;
            } else {
                mode = Mode.NORM;
                if (callback != null) {
                    if (!active) {
                        callback.onSelect(this);
                    }
                } else {
                    active = !active;
                }

                ((TimerHandle) host).onClicked();
                if (listener != null) {
                    ((SimpleListener) this.listener).fire();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public final RenderSurface getSlot(boolean flag, SwipeControl.Mode mode) {
        // Example: flag true and PUSH (ordinal 2) gives index 3 + 2 = 5; flag false and NORM gives
        // 0.
        int baseIndex = flag ? Mode.VALUES.length : 0;
        int modeIndex = mode.ordinal();
        return slots[baseIndex + modeIndex];
    }

    /**
     * Stores the same surface in all six slots; the cast to Overlay.OverlayBase throws if the
     * surface is another type.
     */
    public final void fillSlots(RenderSurface slot) {
        int i = 0;

        while (i < Mode.VALUES.length) {
            SwipeControl.Mode[] values = Mode.VALUES;
            SwipeControl.Mode mode = values[i];
            Overlay.OverlayBase slot1 = ((Overlay.OverlayBase) slot);
            setSlot(true, mode, slot1);
            setSlot(false, mode, slot1);
            ++i;
        }
    }

    public final void setSlot(boolean flag, Mode mode, Overlay.OverlayBase newSlot) {
        if (attached == true) {
            int baseIndex;
            int modeIndex;
            if (!flag) {
                baseIndex = 0;
            } else {
                baseIndex = Mode.VALUES.length;
            }

            modeIndex = mode.ordinal();
            if (newSlot != null) {
                // Acquiring the new surface before releasing the old one keeps the count above
                // zero when a surface replaces itself, as fillSlots can cause.
                newSlot.acquire();
            }

            if (slots[(baseIndex + modeIndex)] != null) {
                int j;
                if (!flag) {
                    j = 0;
                } else {
                    j = Mode.VALUES.length;
                }

                int k = mode.ordinal();
                slots[(j + k)].release();
            }
        }

        int baseIndex;
        int modeIndex;
        if (flag == false) {
            baseIndex = 0;
        } else {
            baseIndex = Mode.VALUES.length;
        }

        modeIndex = mode.ordinal();
        slots[baseIndex + modeIndex] = newSlot;
        // Stores the surface whether or not the control is attached, then tells the parent the
        // appearance changed.
        notifyParent();
    }
}
