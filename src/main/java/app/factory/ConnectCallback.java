/*
 * Handles the result of an asynchronous request on the main thread. Both paths first dismiss the
 * owning callback's panel. On success, the WorldSession and the stored MatchLoader go on through a
 * ReconnectTask. On failure, an error popup shows the exception.
 */
package app.factory;

public final class ConnectCallback extends app.render4.Callback.MainThreadCallback {
  public final SceneHost.PlayLinkLogin.PlayOpenCallback outer;
  public final game.room.MatchLoader mapState;

  @Override
  public final void dispatchSuccess(Object value) {
    game.room.WorldSession result =
      (game.room.WorldSession) value;
    outer.panel.dismiss();
    app.progression.GameRecord record =
      mapState.worldInfo.scoring;
    ReconnectTask task = new ReconnectTask(
      this, result
    );
    // The game is entered only after the user confirms the download popup.
    task.reconnect();
  }

  @Override
  public final void dispatchFailure(Exception t) {
    SceneHost.PlayLinkLogin.PlayOpenCallback resultCallback =
      outer;
    app.ui6.ErrorDialogs.LabelPanel popup =
      resultCallback.panel;
    popup.dismiss();
    app.ui6.ErrorDialogs.showErrorPopup(
      t, null
    );
  }

  public ConnectCallback(
    SceneHost.PlayLinkLogin.PlayOpenCallback owner,
    game.room.MatchLoader task
  ) {
    super();
    this.outer = owner;
    this.mapState = task;
  }
}
