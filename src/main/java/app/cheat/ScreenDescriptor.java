package app.cheat;

import app.view2.Lookups;

/**
 * Binds resolvers to the shared CheatScreen type key.
 */
public abstract class ScreenDescriptor implements Lookups.Resolver {
    @Override
    public final Lookups.Lookup.TypeKey getType() {
        return CheatScreen.TYPE;
    }
}
