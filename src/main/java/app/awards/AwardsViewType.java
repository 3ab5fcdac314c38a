/*
 * Type key for the awards view, creating a new AwardsViewFactory as its resolver.
 */
package app.awards;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public final class AwardsViewType extends Lookup.TypeKey {

    @Override
    public final Resolver createResolver() {
        return new AwardsViewFactory();
    }
}
