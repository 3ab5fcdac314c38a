/*
 * Resolver whose resolve2 returns a new VictoriesScreen parented to the given registry.
 */
package app.awards;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class VictoriesScreenFactory extends MessagePanelBaseFactory
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final Lookup resolve2(Cache registry)
    {
        Lookup lookup = new VictoriesScreen(registry);

        return lookup;
    }
}
