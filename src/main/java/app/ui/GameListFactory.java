/*
 * Builds a GameListController on the given resolver cache when the list view's type key is
 * resolved.
 */
package app.ui;

import app.view2.Resolvers;

public final class GameListFactory extends GameListView.GameListFactoryBase {

  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache container) {
    return new GameListView.GameListController(container);
  }
}
