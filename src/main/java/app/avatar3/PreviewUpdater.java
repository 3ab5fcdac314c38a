/*
 * Listener for one preview row, holding its presenter, the row and the count it was bound with,
 * which EditStateListener reuses when rebinding after a save.
 */
package app.avatar3;

public final class PreviewUpdater implements ChatPanel.ChatPanelListener {
    public final PreviewView.PreviewPresenter presenter;
    public final ChatPanel row;
    public final long stat;

    public PreviewUpdater(PreviewView.PreviewPresenter presenter, ChatPanel row, long stat) {
        this.presenter = presenter;
        this.row = row;
        this.stat = stat;
    }
}
