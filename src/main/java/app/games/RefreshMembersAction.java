package app.games;

import app.menu3.ItemList;

/**
 * Item list container that asks the form's refresh handler to refresh on any change.
 */
public final class RefreshMembersAction extends ItemList.Container {
	public RefreshMembersAction(EditForm.FormScreen screen) {
		this.screen = screen;
		super();
	}

	public final EditForm.FormScreen screen;

	@Override
	public final void onChanged() {
		((RefreshHandler) this.screen.listener).refresh();
	}
}
