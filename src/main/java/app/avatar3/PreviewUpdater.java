package app.avatar3;

/**
 * Holds what a row needs to be redrawn after an edit.
 */
public final class PreviewUpdater implements AvatarRow.Listener {
    public final PreviewView.PreviewPresenter presenter;
    public final AvatarRow row;
    public final long stat;

    public PreviewUpdater(PreviewView.PreviewPresenter presenter, AvatarRow row, long stat) {
        this.presenter = presenter;
        this.row = row;
        this.stat = stat;
    }
}
