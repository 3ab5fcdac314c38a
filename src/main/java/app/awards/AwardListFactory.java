package app.awards;

import app.view2.Resolvers;

/**
 * Creates the award list screen base with a null second argument.
 */
public final class AwardListFactory extends AwardListScreen.Factory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AwardListScreen.Base(cache, null);
    }
}
