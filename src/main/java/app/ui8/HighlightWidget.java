package app.ui8;

import app.control.ControlHandle;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.ui9.EnabledState;

/**
 * Button in the current style that can start highlighted and can be pressed from code.
 */
public class HighlightWidget extends Dropdown {

    public HighlightWidget() {
        this(null, null, false);
    }

    public HighlightWidget(final CharSequence label) {
        this(label, null, false);
    }

    public HighlightWidget(final CharSequence label, final RenderSurface icon, final boolean highlighted) {
        super(((StyleParser) UiProvider.Holder.instance).createLabelWidget(), label, icon);
        if (highlighted) {
            this.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        }
    }

    public final void setPressedIcon(final RenderSurface icon) {
        this.setIcon(ToggleState.PUSH, icon);
    }

    /**
     * A press and release as the user makes them, so a disabled button ignores it as well.
     */
    public final void click() {
        if (this.enabledState.isEnabled()) {
            ((ControlHandle) this.host).fire();
            final ToggleListener listener = this.listener;
            if (listener != null) {
                listener.onToggle(false, true);
            }
        }
    }
}
