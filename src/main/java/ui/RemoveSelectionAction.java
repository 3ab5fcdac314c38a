/*
 * On deactivation, dismisses a tutorial flag and opens the game editor on the action panel's unit,
 * then applies the edit. It then plays the remove sound, notifies the battle screen and resets the
 * panel, in that order.
 */
package ui;

import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.sound.SoundBank;
import unit.Unit;

public final class RemoveSelectionAction extends Dropdown.ToggleAdapter {
	public final ActionPanel owner;
	public final ActionPanel.ActionCallback callback;

	public RemoveSelectionAction(ActionPanel owner, ActionPanel.ActionCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onDeactivate() {
		Overlays.dismissOne(TutorialScenarios.flag126, null);
		ActionPanel panel = this.owner;
		Unit unit = panel.unit;
		// The callback must be a BattleScreen.BattleCallback; any other implementation makes this
		// cast throw.
		BattleScreen screen = ((BattleScreen.BattleCallback)this.callback).screen;
		screen.game.getEditor().show(unit);
		screen.game.getEditor().apply();
		SoundBank.removeSound.play();
		screen.onJoined();
		// The panel is reset last, after the screen has been told about the change.
		ActionPanel.resetPanel(panel);
	}
}
