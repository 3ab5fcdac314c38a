/*
 * Turns any edit in the game details form into the highlighted enabled state for item 0 of the
 * current editor's frame.
 */
package app.ui;

import app.ui9.EnabledState;

public final class ContentOwnerListener implements GameDetailsPanel.GameDetailsBase.OwnerListener {

	public final GameDetailsPanel owner;

	public ContentOwnerListener(GameDetailsPanel owner) {
		this.owner = owner;
	}

	public final void onChange() {
		GameDetailsPanel.ItemListener item = this.owner.currentItem;
		// Does nothing while no item is current; otherwise currentItem has to be a
		// GameEditorCallback, or the cast throws.
		if(item != null)
			((GameEditorCallback) item).owner.frame.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
	}
}
