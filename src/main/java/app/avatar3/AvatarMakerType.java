/*
 * Type key whose resolver is a new AvatarMakerFactory each time, so resolving it yields an
 * AvatarMakerView.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class AvatarMakerType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new AvatarMakerFactory();
    }
}
