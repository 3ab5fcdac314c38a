package app.diplomacy2;

import app.menu3.Dropdown2.DropdownListener;

/**
 * Dropdown listener that reapplies the selected tab of its page, the same as ScreenExitListener.
 */
public final class ScreenCloseListener implements DropdownListener {
	public ScreenCloseListener(final NationInfoPage panel) {
		this.screen = panel;
	}

	public final NationInfoPage screen;

	@Override
	public final void onChange() {
		this.screen.notifySelected();
	}
}
