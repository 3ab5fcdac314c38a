package app.bundle;

/**
 * Presenter listener of a map download view that leads its presenter's popups back to the view.
 */
public final class MapHost implements MapDownloadView.BasePresenter.PresenterListener {

    /** The view whose presenter this listener serves. */
    public final MapDownloadView outer;

    public MapHost(final MapDownloadView outer) {
        this.outer = outer;
    }
}
