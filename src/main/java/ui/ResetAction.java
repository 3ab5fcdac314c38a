/*
 * Toggle handler that clears the battle screen's selection and then resets the owner's action
 * panel. The host must be a ClickListenerAdapter whose listener is a BattleScreen.BattleCallback.
 */
package ui;

import app.battle.BattleScreen.BattleActionEntry;
import app.menu3.Dropdown;

public final class ResetAction extends Dropdown.ToggleAdapter {
	public final TurnReportPanel.Marker host;
	public ResetAction(ClickListenerAdapter host) {this.host=host;}

	// Callback function.
	@Override
	public final void onDeactivate() {
		final ClickListenerAdapter rec = (ClickListenerAdapter) host;
		((app.battle.BattleScreen.BattleCallback) rec.listener).screen.resetSelection();
		ActionPanel.resetPanel(rec.owner);
	}
}
