/*
 * Links a list presenter back to its GameListView; PlayGameTask follows this link to the view's
 * listener.
 */
package app.game3;

public final class ListListener implements GameListView.GameListBase.Listener {
    public final GameListView view;

    public ListListener(GameListView view) {
        this.view = view;
    }
}
