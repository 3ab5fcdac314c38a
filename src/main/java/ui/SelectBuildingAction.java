package ui;

import app.battle.BattleScreen;
import app.menu3.Dropdown;
import unit.Unit;

/**
 * Button action that sends the panel's unit to explore unknown territory on its own.
 */
public final class SelectBuildingAction extends Dropdown.ToggleAdapter {
	public final ActionPanel owner;
	public final ActionPanel.ActionCallback callback;

	public SelectBuildingAction(final ActionPanel owner, final ActionPanel.ActionCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onDeactivate() {
		ActionPanel panel = this.owner;
		Unit unit = panel.unit;
		BattleScreen screen = ((BattleScreen.BattleCallback) this.callback).screen;
		screen.game.getCallback().hide(unit);
		screen.game.getCallback().apply();
		screen.onJoined();
		ActionPanel.resetPanel(panel);
	}
}
