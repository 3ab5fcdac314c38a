/*
 * Handles NationPage tab events. Closing pops the top view and dismisses a tutorial overlay.
 * Selecting a tab dismisses that tab's tutorial overlay and rebuilds the ballot menu for the
 * Election tab; unknown indices only log a warning.
 */
package app.diplomacy2;

import ai.AiHost;
import app.battle.BattleScreen.ScreenHost;
import app.game2.TutorialScenarios;
import app.log2.Log2;
import app.model3.Project;
import app.overlay.Overlays;
import app.store2.KeyedCache;

public final class OverviewTabListener implements TabbedPanel.TabListener {

	public final NationPage page;
	public final AiHost context;
	public final NationPage.Callbacks host;

	public OverviewTabListener(NationPage page, AiHost context, ScreenHost host) {
		this.page = page;
		this.context = context;
		this.host = host;
	}

	@Override
	public final void onClose() {
		((ScreenHost)host).screen.viewStack.closeTop();

		Overlays.dismissOne(TutorialScenarios.flag142, null);
	}

	@Override
	public final void onTabSelected(int tabIndex) {
		// Adjust tab index for disabled tabs.
		if (tabIndex >= 1 && context.getWorld().getMaxMatterIndex() == 0) {
			tabIndex++;
		}
		if (tabIndex >= 2) {
			boolean showResearch = false;
			KeyedCache<?, Project> tokens = context.getWorld().tokens;
			for (int i = 0; i < tokens.list.size; i++) {
				if (tokens.valueAt(i).enabled) {
					showResearch = true;
					break;
				}
			}
			if (!showResearch) {
				tabIndex++;
			}
		}

		switch (tabIndex) {
		case 0:
			// Finances tab.
			Overlays.dismissOne(TutorialScenarios.flag144, null);
			break;
		case 1:
			// Resources tab.
			Overlays.dismissOne(TutorialScenarios.flag150, null);
			break;
		case 2:
			// Research tab.
			Overlays.dismissOne(TutorialScenarios.flag153, null);
			break;
		case 3:
			// Election tab.
			Overlays.dismissOne(TutorialScenarios.flag155, null);

			page.pastBallot.ballotPanel.refreshBallotMenu();
			break;
		case 4:
			Overlays.dismissOne(TutorialScenarios.flag156, null);
			break;

		default:
			Log2.warn("Tab not implemented: " + tabIndex);
		}
	}
}
