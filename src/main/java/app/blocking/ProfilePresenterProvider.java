/*
 * Resolver that builds a new FriendRow.ProfilePresenter each time resolve2 is called.
 */
package app.blocking;

import app.view2.Resolvers;

public final class ProfilePresenterProvider extends FriendRow.ProfilePresenterFactory {

    public ProfilePresenterProvider() {
    }

    @Override
    public final Resolvers.Lookup resolve2 (Resolvers.Cache cache) {
      return new FriendRow.ProfilePresenter();
    }
}
