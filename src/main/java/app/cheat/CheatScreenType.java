/*
 * Type key whose resolver builds CheatInvestigationScreen instances through ScreenFactory.
 */
package app.cheat;

import app.view2.Resolvers;

public final class CheatScreenType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new ScreenFactory();
    }
}
