/*
 * Holds the GameListAdapter that created a row, as that row's GameRow.Listener.
 */
package app.ui;

public final class AdapterListener implements GameRow.Listener {

  public final GameListAdapter adapter;

  public AdapterListener(GameListAdapter adapter) {
    this.adapter = adapter;
  }
}
