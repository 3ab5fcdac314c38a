package app.avatar3;

import app.view2.Resolvers;

/**
 * Ties the avatar maker factory to the maker type.
 */
public abstract class AvatarMakerFactoryBase implements Resolvers.Factory {
    @Override
    public final Resolvers.Lookup.Kind getType() {
        return AvatarMakerModel.TYPE;
    }
}
