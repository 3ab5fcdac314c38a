/*
 * Resolver for AvatarMakerModel.TYPE: each resolve2 builds a new AvatarMakerView on the given
 * cache.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class AvatarMakerFactory extends AvatarMakerFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AvatarMakerView(cache);
    }
}
