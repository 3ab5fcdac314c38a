/*
 * Binds page resolver subclasses to the shared BalloonPageBase.FACTORY key returned by getType.
 */
package app.balloon2;

import app.view2.Resolvers;

public abstract class BalloonPageTypeBase implements Resolvers.Resolver {
    @Override
    public Resolvers.Lookup.TypeKey getType() {
        return BalloonPageBase.FACTORY;
    }
}
