/*
 * Dropdown action that shows the same game menu instance on the overlay each time the button
 * deactivates.
 */
package game.ui;

import app.menu3.Dropdown;
import app.ui5.GameMenu;
import app.ui6.Layouts;

public final class OpenOptionsAction extends Dropdown.ToggleAdapter {

    private final GameMenu menu;

    public OpenOptionsAction (GameMenu menu) {
        this.menu = menu;
    }

    /**
     * Shows the game menu.
     */
    @Override
    public final void onDeactivate() {
        Layouts.debugOverlay.show(this.menu);
    }
}
