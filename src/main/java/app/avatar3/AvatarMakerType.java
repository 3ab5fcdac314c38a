package app.avatar3;

import app.view2.Resolvers;

/**
 * Lookup kind that builds the avatar maker view.
 */
public final class AvatarMakerType extends Resolvers.Lookup.Kind {
    @Override
    public final Resolvers.Factory newFactory() {
        return new AvatarMakerFactory();
    }
}
