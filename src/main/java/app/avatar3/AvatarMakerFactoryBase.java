/*
 * Resolver base that fixes the type key to AvatarMakerModel.TYPE; AvatarMakerFactory supplies the
 * instance.
 */
package app.avatar3;

import app.view2.Resolvers;

public abstract class AvatarMakerFactoryBase implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return AvatarMakerModel.TYPE;
    }
}
