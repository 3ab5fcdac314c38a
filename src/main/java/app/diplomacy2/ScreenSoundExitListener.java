package app.diplomacy2;

import app.game2.TutorialScenarios;
import app.menu3.Dropdown2.DropdownListener;
import app.overlay.Overlays;

/**
 * Reapplies the selected tab of the page; in settings mode 2 it first triggers the tutorial close step.
 */
public final class ScreenSoundExitListener implements DropdownListener {
	public ScreenSoundExitListener(final NationInfoPage panel) {
		this.screen = panel;
	}

	public final NationInfoPage screen;

	@Override
	public final void onChange() {
		// The trigger runs before the tab is reapplied.
		if (this.screen.weatherList.selectedIndex == 2) {
			Overlays.dismissOne(TutorialScenarios.flag170, null);
		}
		this.screen.notifySelected();
	}
}
