package app.games;

import app.ui4.ChoiceBox;

/**
 * Choice box callback that refreshes the form on every selection, whatever index is picked.
 */
public final class RoomStateListener implements ChoiceBox.Callback {
	public final EditForm.FormScreen screen;

	public RoomStateListener(EditForm.FormScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onSelected(int index) {
		((RefreshHandler) this.screen.listener).refresh();
	}
}
