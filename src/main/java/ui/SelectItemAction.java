/*
 * On deactivation, dismisses a tutorial flag and takes the unit at a fixed index in the action
 * panel unit's bin. It notifies the battle screen, then selects that unit's tile on the screen.
 */
package ui;

import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import unit.Unit;

public final class SelectItemAction extends Dropdown.ToggleAdapter {
	public final ActionPanel owner;
	public final ActionPanel.ActionCallback callback;
	/**
	 * Position in the owner unit's bin; it must still be a valid position when the action fires.
	 */
	public final int index;

	public SelectItemAction(ActionPanel owner, ActionPanel.ActionCallback callback, int index) {
		this.owner = owner;
		this.callback = callback;
		this.index = index;
	}

	@Override
	public final void onDeactivate() {
		Overlays.dismissOne(TutorialScenarios.flag122, null);
		Unit unit = this.owner.unit.bin.getNode(this.index);
		BattleScreen screen = ((BattleScreen.BattleCallback)this.callback).screen;
		screen.onJoined();
		// onJoined runs before the tile selection; the unit is passed along with its own tile and
		// false.
		screen.onTileSelected(unit.posComp.getTile(), unit, false);
	}
}
