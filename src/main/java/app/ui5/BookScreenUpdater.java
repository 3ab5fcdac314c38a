/*
 * Dropdown listener that, on deactivate, follows its BookScreenWrapper to the screen. If that
 * screen's listener is set, it goes through casts to ControlListener and MainMenuListener to reach
 * the owner.
 */
package app.ui5;

import app.menu3.Dropdown;

public final class BookScreenUpdater extends Dropdown.ToggleAdapter {
    public final BookScreen.BookScreenBase.BookScreenBaseListener listener;

    @Override
    public final void onDeactivate() {
        BookScreen.BookScreenListener l = ((BookScreen.BookScreenWrapper) listener).screen.listener;
        if (l != null) {
            // only requires the owner to be set
            ((MainMenuListener) ((ControlListener) l).target).owner.getClass();
        }
    }

    public BookScreenUpdater(BookScreen.BookScreenWrapper listener) {
        this.listener = listener;
    }
}
