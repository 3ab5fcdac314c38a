/*
 * Resolver that creates a HotseatPanel.HotseatView for the given cache on each resolve2 call.
 */
package app.game3;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class GroupViewProvider extends HotseatPanel.HotseatItemFactory
{

    @Override
    public final Lookup resolve2(Cache cache)
    {
        return new HotseatPanel.HotseatView(cache);
    }

}
