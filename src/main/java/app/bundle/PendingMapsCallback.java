/*
 * Holds only the PendingMapsScreen, so the map list listener can reach that screen's listener.
 */
package app.bundle;

/// Callback for child events
public final class PendingMapsCallback implements PendingMapsScreen.PendingMapsScreenBase.PendingMapsListener {
	public final PendingMapsScreen owner;
	public PendingMapsCallback(PendingMapsScreen owner) {
		this.owner = owner;
	}
}
