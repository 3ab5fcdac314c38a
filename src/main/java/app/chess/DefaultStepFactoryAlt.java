/*
 * Creates a cached chess menu lookup on the cache passed to createStep.
 */
package app.chess;

import app.view2.Resolvers;

public final class DefaultStepFactoryAlt extends ChessMenu.StepFactory {
    @Override
    public final Resolvers.Lookup createStep(Resolvers.Cache cache) {
        return new ChessMenu.CachedLookup(cache);
    }
}
