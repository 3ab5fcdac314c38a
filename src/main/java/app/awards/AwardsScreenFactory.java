/*
 * Resolver for AwardsScreenType.TYPE; each resolve2 call builds a new AwardsScreenPage parented to
 * the registry it resolves from.
 */
package app.awards;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * The factory class for the AwardsScreenPage
 */
public final class AwardsScreenFactory extends AwardsScreen2.AwardsScreenFactoryBase
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final Lookup resolve2(Cache registry)
    {
        AwardsScreen2.AwardsScreenType lookup = new AwardsScreen2.AwardsScreenPage(registry);

        return lookup;
    }
}
