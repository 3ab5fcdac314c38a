/*
 * Holds the ControllerHolder that CreateBundleListener reaches through SessionHandle to install
 * editors.
 */
package app.battle;

import app.bundle.DownloadScreen;

public final class SessionAdapter implements DownloadScreen.DownloadListener {
	public final ControllerHolder owner;

	public SessionAdapter(ControllerHolder owner) {
		this.owner = owner;
	}
}
