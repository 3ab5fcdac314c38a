package app.games;

import app.menu3.Dropdown;

/**
 * Button handler that asks the form's refresh handler to refresh when clicked.
 */
public final class RefreshChatAction extends Dropdown.ToggleAdapter {
	public RefreshChatAction(EditForm.FormScreen screen) {
		this.screen = screen;
		super();
	}

	public final EditForm.FormScreen screen;

	@Override
	public final void onDeactivate() {
		((RefreshHandler) this.screen.listener).refresh();
	}
}
