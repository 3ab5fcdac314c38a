package app.cheat;

import app.view2.Lookups;

/**
 * Type key whose resolver builds the investigation screen.
 */
public final class CheatScreenType extends Lookups.Lookup.TypeKey {
    @Override
    public final Lookups.Resolver createResolver() {
        return new ScreenFactory();
    }
}
