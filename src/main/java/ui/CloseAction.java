/*
 * Toggle handler that closes its end-turn dialog when deactivated, without ending the turn.
 */
package ui;

import app.menu3.Dropdown;

public final class CloseAction extends Dropdown.ToggleAdapter {
	public final EndTurnDialog dialog;
	public CloseAction(EndTurnDialog dialog) {this.dialog=dialog;}

	@Override
	public final void onDeactivate() {
		dialog.close();
	}
}
