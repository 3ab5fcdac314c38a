/*
 * Button handler that, when its toggle deactivates, opens the diplomacy list screen on the nation
 * shown in the info panel. It refreshes the list's selection, switches tabs, selects the nation in
 * the nation picker and fires that picker's change listener. It then pushes the list screen onto
 * the navigator and refreshes the info panel.
 */
package app.diplomacy2;

import app.battle.BattleScreen;
import app.battle.BattleScreen.ScreenListener;
import app.diplomacy2.NationInfoPanel.NationInfoListener;
import app.menu3.Dropdown.ToggleAdapter;
import app.model3.Unit;

public final class DiplomacyAction extends ToggleAdapter {
	public final NationInfoPanel panel;
	public final NationInfoListener listener;

	public DiplomacyAction(final NationInfoPanel panel, final ScreenListener listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public final void onDeactivate() {
		final Unit nation = this.panel.nation;
		// The listener field is declared as NationInfoListener but always holds the ScreenListener
		// passed to the constructor, so this cast back succeeds.
		final BattleScreen screen = ((ScreenListener) this.listener).screen;
		final DiplomacyScreen manager = screen.listPanel;
		manager.refreshSelection();
		// With fog of war on, the target tab index is 2; with it off, it is 1.
		manager.selectTab(manager.activity.getWorld().options.fogOfWar ? 2 : 1);
		manager.nationPicker.select(nation);
		manager.nationPicker.listener.onChange();
		screen.navigator.push(screen.listPanel);
		this.panel.refresh();
	}
}
