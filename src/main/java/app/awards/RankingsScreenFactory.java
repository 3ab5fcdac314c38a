/*
 * Resolver for RankingsScreenType.TYPE; each resolve2 call returns a new RankingsScreenPage
 * parented to the given registry.
 */
package app.awards;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * The factory
 */
public final class RankingsScreenFactory extends RankingsScreen.RankingsScreenFactoryBase
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final Lookup resolve2(Cache registry)
    {
        return new RankingsScreen.RankingsScreenPage(registry);
    }
}
