/*
 * Dropdown listener that keeps the screen's send button enabled only while its target selector has
 * a selection.
 */
package app.diplomacy2;

import app.menu3.Dropdown2;
import app.ui4.SelectableList;
import app.ui9.EnabledState;

public final class EnabledUpdater implements Dropdown2.DropdownListener {
	public final GameScreen screen;

	@Override
	public final void onChange () {
		GameScreen screen = this.screen;
		// Any negative index counts as no selection and disables the button; the cast needs the
		// delegate to be a SelectableList.ItemBase.
		EnabledState state =
				((SelectableList.ItemBase) screen.targetSelector.delegate).getSelectedIndex() >= 0 ? EnabledState.ENABLED : EnabledState.DISABLED;
		screen.sendButton.setEnabledState(state);
	}

	public EnabledUpdater(final GameScreen screen) {
		this.screen = screen;
	}
}
