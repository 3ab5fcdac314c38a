package game.ui;

import app.menu3.Dropdown;

/**
 * Listener of an option indicator: a plain release runs the option's action, a release of a
 * modified press dismisses the indicator.
 */
public final class CheckListener implements Dropdown.ToggleListener {
	public final GameOptionsPanel.Selectable.Action action;
	public final GameOptionsPanel.OptionButton control;

	public CheckListener(GameOptionsPanel.Selectable.Action action, GameOptionsPanel.OptionButton control) {
		this.action = action;
		this.control = control;
	}

	@Override
	public final void onToggle(boolean pressed, boolean toggled) {
		if(!pressed) {
			if(toggled) {
				this.action.run();
			} else {
				this.control.setShown(false);
			}
		}
	}

	@Override
	public final void onReset() {
	}
}
