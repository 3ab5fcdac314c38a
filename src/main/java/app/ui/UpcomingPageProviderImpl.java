/*
 * Resolver for UpcomingPageDescriptor.TYPE that builds an UpcomingPresenter on the cache it is
 * passed.
 */
package app.ui;

import app.view2.Resolvers;

public final class UpcomingPageProviderImpl extends UpcomingPage.UpcomingPageProvider {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new UpcomingPage.UpcomingPresenter(resolver);
    }

}
