/*
 * When the toggle is deactivated, the shared overlay shows the game menu passed to the
 * constructor.
 */
package game.ui;

import app.menu3.Dropdown.ToggleAdapter;
import app.ui5.GameMenu;
import app.ui6.Layouts;

public final class CloseAction extends ToggleAdapter {
	public final GameMenu menu;

	public CloseAction(GameMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onDeactivate() {
		Layouts.debugOverlay.show(this.menu);
	}
}
