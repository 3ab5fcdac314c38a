/*
 * A pressable label row that fires its host control when a press ends inside it, keeps one icon
 * per press state plus a corner icon, and reports presses to a ToggleListener. The pointer, click
 * and key paths share one pattern: a press sets PUSH and calls onToggle(true, toggled); a release
 * while in PUSH calls fire on the host, then onToggle(false, toggled), then sets toggled back to
 * true. Leaving the bounds while not NORM calls onReset instead, with no fire. Icons are reference
 * counted: setIcon and setCornerIcon acquire and release only while attached, and setFocused
 * acquires or releases every held icon when attached flips, so each filled slot holds one acquire
 * exactly while attached.
 */
package app.menu3;

import app.advice.LabelWidget;
import app.control.ControlHandle;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.lifecycle.RefCounted;
import app.runtime.AppRegistry;
import app.ui6.GameAccess;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import input.GestureDetector;
import session.Workbench;
import ui.menu.OverlayPanel;

public class Dropdown extends BaseWidget {
    public CharSequence label;
    public RenderSurface cornerIcon;
    public ToggleListener listener;
    public ToggleState state = ToggleState.NORM;
    /**
     * Indexed by ToggleState ordinal: NORM is 0, ROLL is 1 and PUSH is 2.
     */
    public final RenderSurface[] iconSet = new RenderSurface[ToggleState.ALL.length];
    /**
     * Reset to true after every release and every cancel. Only a handleClick press can set it
     * false, and the matching release then passes that value to the listener.
     */
    public boolean toggled = true;
    /**
     * True while the icons hold an acquire; only setFocused changes it.
     */
    public boolean attached = false;

    public Dropdown() {
        this(((StyleParser) UiProvider.Holder.instance).createLabelWidget(), null, null);
    }

    public Dropdown(CharSequence label) {
        this(((StyleParser) UiProvider.Holder.instance).createLabelWidget(), label, null);
    }

    public Dropdown(LabelWidget label) {
        this(label, null, null);
    }

    public Dropdown(LabelWidget label, String icon) {
        this(label, icon, null);
    }

    /**
     * The second argument goes to setLabel, and the third fills all three state slots and the
     * corner, so one surface sits in four places. No acquire happens here because attached starts
     * false.
     */
    public Dropdown(ControlHandle label, CharSequence icon, RenderSurface content) {
        super(label);

        if(icon != null)
            this.setLabel(icon);

        if(content != null) {
            this.setAllIcons(content);
        }

        if(content != null) {
            this.setCornerIcon(content);
        }
    }

    /** Opens the panel centred on this row. */
    public final void show(final OverlayPanel panel) {
        drawSelf(panel);
    }

    @Override
    public void setStyle(UiProvider style) {
        replaceHost(((StyleParser) style).createLabelWidget());
    }

    @Override
    public boolean handleScroll(int pointerId, boolean allowDefault, float scrollX, int x, int y, GestureDetector detector) {
        if (this.enabledState == EnabledState.DISABLED) {
            this.state = ToggleState.NORM;
            this.toggled = true;
            return false;
        } else {
            if (this.containsPoint(x, y)) {
                if (this.state != ToggleState.PUSH) {
                    // An armed press in this path always reports toggled as true.
                    if (detector.pointerCount > 0) {
                        this.state = ToggleState.PUSH;
                        this.toggled = true;
                        Workbench platform = AppRegistry.defaultInstance;
                        AppRegistry.SystemAccess.getTimeMillis();
                        ToggleListener listener = this.listener;

                        if (this.listener != null) {
                            listener.onToggle(true, this.toggled);
                        }
                    } else {
                        this.state = ToggleState.NORM;
                    }
                } else if (detector.pointerCount == 0) {
                    this.state = ToggleState.NORM;
                    ((ControlHandle) this.host).fire();
                    ToggleListener listener = this.listener;

                    if (this.listener != null) {
                        listener.onToggle(false, this.toggled);
                    }

                    // Cleared only after the listener has read the value set by the press.
                    this.toggled = true;
                }
            } else if (this.state != ToggleState.NORM) {
                this.state = ToggleState.NORM;
                this.toggled = true;
                ToggleListener listener = this.listener;

                if (this.listener != null) {
                    listener.onReset();
                }
            }

            return true;
        }
    }

    @Override
    public final TouchableElement getHost() {
        return (ControlHandle) this.host;
    }

    @Override
    public boolean handleClick(boolean pressed, boolean wasDown, int x, int y, GestureDetector detector) {
        boolean held;

        if (this.enabledState == EnabledState.DISABLED) {
            this.state = ToggleState.NORM;
            this.toggled = true;
            return false;
        } else {
            if (this.containsPoint(x, y)) {

                if (this.state != ToggleState.PUSH) {
                    if (pressed || wasDown) {
                        KeyboardState.KeyTracker keys = GameAccess.keyboard().state;
                        this.state = ToggleState.PUSH;

                        // toggled ends true only for a plain press, meaning pressed is set with
                        // neither Shift nor Ctrl down. Example: a press with Shift held, or one
                        // signalled only by wasDown, gives false, and that false reaches onToggle
                        // both now and on release.
                        if (pressed && !keys.isShiftDown() && !keys.isCtrlDown()) {
                            held = true;
                        } else {
                            held = false;
                        }

                        this.toggled = held;
                        ToggleListener listener = this.listener;

                        if (listener != null) {
                            listener.onToggle(true, held);
                        }
                    } else {
                        this.state = ToggleState.ROLL;
                    }
                } else if (!pressed && !wasDown) {
                    // A release inside goes to ROLL rather than NORM, since the pointer is still
                    // over the row.
                    this.state = ToggleState.ROLL;
                    ((ControlHandle) this.host).fire();
                    ToggleListener listener = this.listener;

                    if (this.listener != null) {
                        listener.onToggle(false, this.toggled);
                    }

                    this.toggled = true;
                }
            } else if (this.state != ToggleState.NORM) {
                this.state = ToggleState.NORM;
                this.toggled = true;
                ToggleListener listener = this.listener;

                if (this.listener != null) {
                    listener.onReset();
                }
            }

            return true;
        }
    }

    @Override
    public final boolean isPressed() {
        return this.enabledState != EnabledState.DISABLED;
    }

    @Override
    public final void resolveType() {
        // Resolving the state also calls onReset, even when no press was armed.
        this.state = ToggleState.NORM;
        this.toggled = true;
        ToggleListener listener = this.listener;

        if (this.listener != null) {
            listener.onReset();
        }
    }

    @Override
    public boolean dispatchKey(KeyboardState keyboard, KeyCode key, boolean pressed) {
        if (this.focusable && this.enabledState.isEnabled()) {
            if (!KeyCode.isSpacingKey(key)) {
                return false;
            } else {
                ToggleListener listener;

                // Key presses always report toggled as true, and the key-up branch fires the host
                // without checking for PUSH.
                if (pressed) {
                    this.state = ToggleState.PUSH;
                    this.toggled = true;
                    listener = this.listener;

                    if (this.listener != null) {
                        listener.onToggle(true, this.toggled);
                    }
                } else {
                    this.state = ToggleState.NORM;
                    ((ControlHandle) this.host).fire();
                    listener = this.listener;

                    if (this.listener != null) {
                        listener.onToggle(false, this.toggled);
                    }

                    this.toggled = true;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public final void setLabel(CharSequence label) {
        // Compared by identity: equal text in a new object still replaces the label and calls
        // notifyParent.
        if (label != this.label) {
            this.label = label;
            this.notifyParent();
        }

    }

    public final void setIcon(ToggleState state, RenderSurface icon) {
        // While attached, a swap releases the old surface before acquiring the new one, and
        // setting the same object does nothing. While detached the surface is only stored, and
        // setFocused(true) acquires it later.
        if (icon != this.iconSet[state.ordinal()]) {
            if (this.attached) {
                if (this.iconSet[state.ordinal()] != null) {
                    this.iconSet[state.ordinal()].release();
                }

                if (icon != null) {
                    icon.acquire();
                }
            }

            this.iconSet[state.ordinal()] = icon;
            this.notifyParent();
        }

    }

    public final void setAllIcons(RenderSurface icon) {
        // The same surface lands in every slot, so while attached it is acquired once per slot,
        // three times in all, and released the same number of times when the slots change.
        for (int i = 0; i < ToggleState.ALL.length; ++i) {
            this.setIcon(ToggleState.ALL[i], icon);
        }

    }

    public final void setCornerIcon(RenderSurface icon) {
        if (icon != this.cornerIcon) {
            if (this.attached) {
                if (this.cornerIcon != null) {
                    this.cornerIcon.release();
                }

                if (icon != null) {
                    icon.acquire();
                }
            }

            this.cornerIcon = icon;
            this.notifyParent();
        }

    }

    @Override
    public final void setFocused(boolean focused) {
        // Repeated calls with the same value return early, so acquires and releases stay paired:
        // each way there is one per filled slot and one for the corner.
        if (this.attached == focused) {
            return;
        }
        this.attached = focused;
        int i = 0;

        RefCounted icon;
        while(i < this.iconSet.length) {
            icon = this.iconSet[i];

            if (this.iconSet[i] != null) {
                if (focused) {
                    icon.acquire();
                } else {
                    icon.release();
                }
            }

            ++i;
        }

        icon = this.cornerIcon;

        if (this.cornerIcon != null) {
            if (focused) {
                icon.acquire();
            } else {
                icon.release();
            }
        }

    }

    /**
     * The field type is ToggleListener, but this setter accepts only ToggleAdapter.
     */
    public final void setListener(ToggleAdapter listener) {
        this.listener = listener;
    }

    public enum ToggleState {
        NORM,
        ROLL,
        PUSH;

        public static final ToggleState[] ALL = values();
    }

    public interface ToggleListener {
        void onToggle(boolean pressed, boolean toggled);

        void onReset();
    }

    /**
     * Adapts ToggleListener to a single callback: resets and presses are ignored, and onDeactivate
     * runs on each release whatever the toggled value.
     */
    public abstract static class ToggleAdapter implements ToggleListener {
        @Override
        public final void onReset() {
        }

        @Override
        public final void onToggle(boolean pressed, boolean toggled) {
            if (!pressed) {
                this.onDeactivate();
            }

        }

        public abstract void onDeactivate();
    }
}
