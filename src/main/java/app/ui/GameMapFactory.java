/*
 * Builds a GameMapController on the shared resolver cache rather than the given one, passing a
 * null repository.
 */
package app.ui;

import app.view2.Resolvers;

public final class GameMapFactory extends GameMapView.GameMapFactoryBase {

  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache container) {
    return new GameMapView.GameMapController(Resolvers.sharedCache, null);
  }
}
