package app.translation;

import app.view2.Resolvers;

/**
 * Creates an ApplicationPageContent with the given cache and a null second argument.
 */
public final class ApplicationPageProvider extends ApplicationPageBase.ApplicationPageTypeProvider {
    @Override // app.view2.Resolvers.Resolver
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ApplicationPageBase.ApplicationPageContent(cache, null);
    }
}
