/*
 * Toggle handler that, on deactivation, dismisses a tutorial overlay, gives the action panel's
 * current unit to the battle screen's revamp dialog, shows that dialog and then resets the panel.
 */
package ui;

import app.battle.BattleScreen;
import app.battle.BattleScreen.BattleActionEntry;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.ui6.Layouts;
import unit.Unit;

public final class AddOffensesAction extends Dropdown.ToggleAdapter {
	public final ActionPanel screen;
	public final ActionPanel.ActionCallback host;
	public AddOffensesAction(ActionPanel screen, ActionPanel.ActionCallback host) {this.host=host;this.screen=screen;}

	@Override
	public final void onDeactivate() {
		Overlays.dismissOne(TutorialScenarios.flag120, null );
		Unit city = screen.unit;
		// This cast requires the host to be a BattleScreen.BattleCallback.
		BattleScreen game = ((BattleScreen.BattleCallback) host).screen;
		// Open dialog.
		game.revampDialog.setSettlement(city);
		Layouts.debugOverlay.show(game.revampDialog);

		ActionPanel.resetPanel(screen);
	}
}
