package ui.wait;

import app.font.StyleParser;
import app.layout2.StackGroup;
import app.layout3.UiProvider;
import app.runtime.AppRegistry;
import app.ui6.GameAccess;

/**
 * Stack group that owns the mouse cursor while it has focus.
 */
public final class BusyOverlay extends StackGroup
{
    //-------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------

    /**
     * Shows or resets the mouse cursor when the focus state changes.
     * Only updates the cursor if game services are available.
     */
    @Override
    public final void setFocused(boolean focused)
    {
        super.setFocused(focused);
        // Without game services there is no renderer to update, so the cursor is left unchanged.
        if (AppRegistry.getInstance().getMouse() != null)
        {
            if (focused) {
                GameAccess.mouse().showCursor(StyleParser.getInstance().getCenterPaint());
            } else {
                GameAccess.mouse().setCursor(StyleParser.getInstance().getCenterPaint());
            }
        }
    }

    public BusyOverlay()
    {
        // Passes 8 to the stack group constructor.
        super(8);
    }
}
