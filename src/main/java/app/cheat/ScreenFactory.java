/*
 * Resolver that builds a new investigation screen from the cache each time.
 */
package app.cheat;

import app.view2.Resolvers;

public final class ScreenFactory extends ScreenDescriptor {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new CheatInvestigationScreen(cache);
    }
}
