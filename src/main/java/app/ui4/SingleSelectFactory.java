/*
 * Resolver for SingleSelectBase.TYPE that creates a SingleSelectImpl bound to the given cache.
 */
package app.ui4;

import app.view2.Resolvers;

public final class SingleSelectFactory extends SingleSelect.SingleSelectTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache aCache) {
        return new SingleSelect.SingleSelectImpl(aCache);
    }
}
