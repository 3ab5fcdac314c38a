/*
 * Toggle handler that confirms ending the turn. On deactivation it closes the end-turn dialog,
 * stops the game on the menu entry's state machine, reports the state change, and then dismisses a
 * tutorial overlay.
 */
package ui;

import ai.AiHost;
import app.battle.BattleScreen.BattleMenuEntry;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;

public final class LaunchAction extends Dropdown.ToggleAdapter {
	public final EndTurnDialog.Marker menuItem;
	public final EndTurnDialog dialog;
	public LaunchAction(EndTurnDialog dialog, BattleMenuEntry menuItem) {this.dialog=dialog;this.menuItem=menuItem;}

	@Override
	public final void onDeactivate() {
		// Close dialog.
		dialog.close();
		// End the turn.
		((AiHost) ((BattleMenuEntry) menuItem).outer.stateMachine).stopGame();
		((BattleMenuEntry) menuItem).outer.onStateChanged();
		Overlays.dismissOne(TutorialScenarios.flag140, null);
	}
}
