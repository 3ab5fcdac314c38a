package app.account3;

import app.view2.Resolvers;

/**
 * Creates the profile view for the given cache with no status icons.
 */
public final class StatusViewFactory extends ProfileView.ProfileViewFactory {

    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ProfileView.ProfileContent(cache, null);
    }
}
