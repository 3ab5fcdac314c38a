package ui;

import app.battle.BattleScreen;
import app.menu3.Dropdown;
import unit.Unit;

/**
 * Button action that encamps the panel's unit: it holds its position and no longer counts as idle.
 */
public class EncampAction extends Dropdown.ToggleAdapter {
	public final ActionPanel owner;
	public final ActionPanel.ActionCallback callback;

	public EncampAction(final ActionPanel owner, final ActionPanel.ActionCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onDeactivate() {
		ActionPanel panel = this.owner;
		Unit unit = panel.unit;
		BattleScreen screen = ((BattleScreen.BattleCallback) this.callback).screen;
		order(screen.game.getCallback(), unit);
		screen.game.getCallback().apply();
		screen.onJoined();
		ActionPanel.resetPanel(panel);
	}

	/** Gives the unit its order. */
	public void order(final app.diplomacy.Input2 input, final Unit unit) {
		input.deselect(unit);
	}
}
