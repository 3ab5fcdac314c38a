/*
 * Resolver that creates a new SupportPageModel each time the cache resolves the support page state
 * type.
 */
package app.blocking;

import app.view2.Resolvers;

public final class SupportPageFactory extends SupportPage.SupportPageFactoryBase
{
    public SupportPageFactory()
    {
        super();
    }

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SupportPage.SupportPageModel();
    }
}
