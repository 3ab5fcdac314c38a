/*
 * Builds the relations view over whichever resolver cache asks for this spec.
 */
package app.cheat;

import app.view2.Resolvers;

public final class RelationsFactory
extends RelationsController.RelationsSpec {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RelationsController.RelationsView(cache);
    }
}
