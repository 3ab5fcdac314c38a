package app.diplomacy2;

import app.menu3.Dropdown2.DropdownListener;

/**
 * Dropdown listener that reapplies the selected tab of its page.
 */
public final class ScreenExitListener implements DropdownListener {
	public ScreenExitListener(final NationInfoPage panel) {
		this.screen = panel;
	}

	public final NationInfoPage screen;

	@Override
	public final void onChange() {
		this.screen.notifySelected();
	}
}
