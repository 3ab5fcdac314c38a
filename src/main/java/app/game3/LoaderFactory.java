package app.game3;

import app.view2.Resolvers;

/**
 * Supplies BetLimitItemImpl as the lookup for bet-limit views.
 */
public final class LoaderFactory extends BetLimitView.BetLimitFactoryBase
{
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
    {
        return new BetLimitView.BetLimitItemImpl(cache);
    }
}
