/*
 * Resolver that creates a RoundsView.RoundsViewImpl for the given cache on each resolve2 call.
 */
package app.game3;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class RoundsViewProvider extends RoundsView.RoundsViewFactory
{

    @Override
    public final Lookup resolve2(Cache cache)
    {
        return new RoundsView.RoundsViewImpl(cache);
    }

}
