package app.diplomacy2;

import app.menu3.Dropdown2.DropdownListener;

/**
 * Dropdown listener that only closes its page.
 */
public final class ScreenExitListener implements DropdownListener {
	public ScreenExitListener(final NationInfoPage panel) {
		this.screen = panel;
	}

	public final NationInfoPage screen;

	@Override
	public final void onChange() {
		this.screen.close();
	}
}
