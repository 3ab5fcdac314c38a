/*
 * Setup tabs panel that releases its world session each time it loses focus; GameSetupAction
 * acquires that session before leaving the map screen.
 */
package app.gamesetup;

import app.page.World;
import app.ui6.Layouts;

/**
 * Vertical panel holding the map setup tabs, built with 64 passed to its super constructor.
 */
final class CloseAwarePanel extends Layouts.VerticalSpannedBox {

    private final World session;

    public CloseAwarePanel(World session) {
        super(64);
        this.session = session;
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) session.release();
    }

}
