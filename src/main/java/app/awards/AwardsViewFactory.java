/*
 * Resolver registered under AwardsViewBase.factoryType that creates a new AwardsView on the given
 * cache on every resolve.
 */
package app.awards;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class AwardsViewFactory extends AwardsViewFactoryBase {

    @Override
    public final Lookup resolve2(Cache cache) {
        return new AwardsView(cache);
    }

    public AwardsViewFactory() {
    }
}
