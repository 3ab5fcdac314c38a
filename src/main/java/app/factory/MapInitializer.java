/*
 * Opens the bundle download info popup for the stored MatchLoader, using its scenario and game
 * type. When the user confirms, the shared factory row view is bound to that loader and drawn on
 * the debug overlay layer.
 */
package app.factory;

import app.game3.BaseRowView;
import app.game3.BaseRowViewType;

public final class MapInitializer
{
  public final game.room.MatchLoader mapView;
  public void initialize() {

    final app.bundle.DownloadInfoPopup.NoOpListenerBase bundleDownloadTaskListener =
      new app.bundle.DownloadInfoPopup.NoOpListenerBase() {
        @Override
        public void onConfirm() {
          game.room.MatchLoader mapStateData = mapView;
          
          BaseRowViewType viewType = BaseRowView.FACTORY;
          // The cast assumes the shared cache holds a BaseRowView under the FACTORY type.
          BaseRowView view =
            (BaseRowView) app.view2.Resolvers.sharedCache.get(viewType);
          view.bindView(
            null, mapStateData, null
          );
          app.widget2.FocusContainer mouseLayer =
            app.ui6.Layouts.debugOverlay;
          // Halving the layer size gives its centre, so an 800 by 600 layer draws at (400, 300).
          view.draw(
            mouseLayer, mouseLayer.width / 2, mouseLayer.height / 2
          );
        }
      };

      app.bundle.DownloadInfoPopup.openFromJob(bundleDownloadTaskListener,
        SceneHost.SceneGlobals.gameService,
        mapView.worldInfo.scoring.scenario,
        mapView.worldInfo.scoring.gameType,
        mapView);
  }
  
  public MapInitializer(game.room.MatchLoader data) {
    this.mapView = data;
  }
}
