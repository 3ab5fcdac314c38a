/*
 * Opens the bundle download info popup for the parent callback's MatchLoader, passing its
 * scenario, its game type and the shared game service. When the user confirms, the login's host
 * opens the game with the stored WorldSession, and then a play session starts.
 */
package app.factory;

import app.account.PlaySession;

public final class ReconnectTask
{
  public final ConnectCallback parent;
  public final game.room.WorldSession result;
  public void reconnect() {

    final app.bundle.DownloadInfoPopup.NoOpListenerBase bundleDownloadTaskListener =
      new app.bundle.DownloadInfoPopup.NoOpListenerBase() {
        @Override
        public void onConfirm() {
          SceneHost host =
            parent.outer.login.host;

          host.openGame(
            result
          );

          // The play session starts only after openGame has returned for this session.
          PlaySession.start();
        }
      };

    app.daemon.ManagerSet daemonService =
      SceneHost.SceneGlobals.gameService;
    game.room.MatchLoader mapStateData =
      parent.mapState;

      app.bundle.DownloadInfoPopup.openFromJob(bundleDownloadTaskListener,
        daemonService,
        mapStateData.worldInfo.scoring.scenario,
        mapStateData.worldInfo.scoring.gameType,
        mapStateData);

  }

  public ReconnectTask(
    ConnectCallback callback,
    game.room.WorldSession inputData
  ) {
  	this.parent = callback;
  	this.result = inputData;
  }
}
