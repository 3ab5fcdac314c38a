package app.translation;

import app.account3.ProfileView;
import app.view2.Resolvers;

/**
 * Creates a ProfileView.ProfileContent with the given cache and a null second argument.
 */
public final class ApplicationPageProvider extends ProfileView.ProfileViewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ProfileView.ProfileContent(cache, null);
    }
}
