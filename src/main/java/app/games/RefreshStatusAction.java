package app.games;

import app.menu3.Toggle;

/**
 * Toggle listener that asks the form's refresh handler to refresh on every toggle.
 */
public final class RefreshStatusAction implements Toggle.Listener {
	public final EditForm.FormScreen screen;

	public RefreshStatusAction(EditForm.FormScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onToggled() {
		((RefreshHandler) this.screen.listener).refresh();
	}
}
