/*
 * Builds a new AvatarMakerView from the resolver cache on each resolve2 call, and the factory
 * keeps no fields.
 */
package app.factory;

import app.avatar3.AvatarMakerFactoryBase;
import app.avatar3.AvatarMakerView;
import app.view2.Resolvers;

public final class ViewFactory30 extends AvatarMakerFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AvatarMakerView(cache);
    }
}
