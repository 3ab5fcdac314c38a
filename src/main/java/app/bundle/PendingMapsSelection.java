package app.bundle;

/// Connects a map list to the pending maps screen that shows it.
public final class PendingMapsSelection implements MapList.Selection {
	/**
	 * The pending maps screen whose list view is dispatched on deselect.
	 */
	public final PendingMapsScreen.PendingMapsScreenImpl screen;
	public PendingMapsSelection(PendingMapsScreen.PendingMapsScreenImpl screen) {
		this.screen = screen;
	}
}
