package app.bundle;

/// Callback for child events of a [DownloadScreen]
public final class ParentWrapper implements DownloadScreen.DownloadScreenBase.DownloadScreenCallback {
	/**
	 * The outer screen; the confirm dialog reads its listener from here.
	 */
	public final DownloadScreen screen;
	public ParentWrapper(DownloadScreen screen) {
		this.screen = screen;
	}
}
