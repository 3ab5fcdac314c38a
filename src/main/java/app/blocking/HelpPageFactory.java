/*
 * Resolver that creates a new HelpPageModel whenever the cache resolves the help page state type.
 */
package app.blocking;

import app.view2.Resolvers;

public final class HelpPageFactory extends HelpPage.HelpPageFactoryBase
{
    public HelpPageFactory()
    {
        super();
    }

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new HelpPage.HelpPageModel();
    }
}
