/*
 * Text field action that, when activated, refreshes the editor state's listener, which must be a
 * HighlightRefresher.
 */
package app.inventory.purchase;

import app.menu3.TextField;

public final class ScreenUpdater extends TextField.ActionAdapter {

	public final ProductEditor.EditorState target;

	public ScreenUpdater(final ProductEditor.EditorState target) {
		this.target = target;
	}

	@Override
	public final void onActivate() {
		((HighlightRefresher) this.target.listener).refresh();
	}

}
