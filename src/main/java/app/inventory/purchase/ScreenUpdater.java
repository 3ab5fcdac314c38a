package app.inventory.purchase;

import app.menu3.TextField;

/**
 * Text field action that refreshes the editor state's listener on activate.
 */
public final class ScreenUpdater extends TextField.ActionAdapter {

	public final EditorScreen.EditorState target;

	public ScreenUpdater(final EditorScreen.EditorState target) {
		this.target = target;
	}

	@Override
	public final void onActivate() {
		((EditorRefresher) this.target.listener).refresh();
	}

}
