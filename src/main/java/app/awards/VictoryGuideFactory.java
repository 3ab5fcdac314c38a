/*
 * Resolver that builds a new VictoryGuideWindow on each resolve2 call.
 */
package app.awards;

import app.view2.Resolvers;

public final class VictoryGuideFactory extends AbstractItemFactory {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new VictoryGuideWindow(cache);
    }
}
