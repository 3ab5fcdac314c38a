/*
 * Builds a ListPresenter.Presenter on the shared resolver cache, ignoring the container it is
 * given.
 */
package app.ui;

import app.view2.Resolvers;

public final class ListPresenterFactory extends ListPresenter.FactoryBase {

  @Override
  public final Resolvers.Lookup resolveType(Resolvers.Cache container) {
    return new ListPresenter.Presenter(Resolvers.sharedCache);
  }
}
