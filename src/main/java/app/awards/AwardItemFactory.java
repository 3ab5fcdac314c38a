/*
 * Resolver for AwardItemType.TYPE; each resolve2 call constructs a new AwardItemPage, which
 * attaches to the shared cache.
 */
package app.awards;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class AwardItemFactory extends AwardItem.AwardItemFactoryBase
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final Lookup resolve2(Cache registry)
    {
        AwardItem.AwardItemType lookup = new AwardItem.AwardItemPage();

        return lookup;
    }
}
