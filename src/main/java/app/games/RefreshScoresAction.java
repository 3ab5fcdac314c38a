package app.games;

import app.menu3.ItemList;

/**
 * Item list container that asks the form's refresh handler to refresh on any change.
 */
public final class RefreshScoresAction extends ItemList.Container {
	public final EditForm.FormScreen screen;

	public RefreshScoresAction(EditForm.FormScreen screen) {
		this.screen = screen;
		super();
	}

	@Override
	public final void onChanged() {
		((RefreshHandler) this.screen.listener).refresh();
	}
}
