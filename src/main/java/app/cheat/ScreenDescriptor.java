/*
 * Resolver base whose subclasses are always registered under the cheat screen type key.
 */
package app.cheat;

import app.view2.Resolvers;

public abstract class ScreenDescriptor implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return CheatScreen.TYPE;
    }
}
