/*
 * Marker callback for DownloadInfoPopup that only keeps a reference to its owner.
 */
package app.bundle;

/// Callback for item event
public final class MapInfoCallback implements DownloadInfoPopup.DownloadInfoPageBase.DownloadInfoMarker {
	public final DownloadInfoPopup owner;
	public MapInfoCallback(DownloadInfoPopup owner) {
		this.owner = owner;
	}
}
