/*
 * Holds only the AdditionalContentScreen, so the implementation's handlers can reach that screen's
 * listener.
 */
package app.bundle;

/// Callback for child events
public final class InfoScreenCallback implements AdditionalContentScreen.AdditionalContentScreenBase.AdditionalContentCallback {
	public final AdditionalContentScreen owner;
	public InfoScreenCallback(AdditionalContentScreen owner) {
		this.owner = owner;
	}
}
