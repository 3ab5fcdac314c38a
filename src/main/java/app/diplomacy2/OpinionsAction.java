/*
 * Opinions button handler parallel to DiplomacyAction. On deactivation it refreshes the diplomacy
 * list screen, switches tabs, selects the panel's nation in the opinion picker and fires that
 * picker's change listener. It then pushes the list screen and refreshes the info panel.
 */
package app.diplomacy2;

import app.battle.BattleScreen;
import app.battle.BattleScreen.ScreenListener;
import app.diplomacy2.NationInfoPanel.NationInfoListener;
import app.menu3.Dropdown.ToggleAdapter;
import app.model3.Unit;

public final class OpinionsAction extends ToggleAdapter {
	public final NationInfoPanel panel;
	public final NationInfoListener listener;

	public OpinionsAction(final NationInfoPanel panel, final ScreenListener listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public final void onDeactivate() {
		final Unit nation = this.panel.nation;
		final BattleScreen screen = ((ScreenListener) this.listener).screen;
		final DiplomacyScreen manager = screen.listPanel;
		manager.refreshSelection();
		// The target tab is 3 with fog of war and 2 without, one above the diplomacy tab in each
		// case.
		manager.selectTab(manager.activity.getWorld().options.fogOfWar ? 3 : 2);
		manager.opinionPicker.select(nation);
		manager.opinionPicker.listener.onChange();
		screen.navigator.push(screen.listPanel);
		this.panel.refresh();
	}
}
