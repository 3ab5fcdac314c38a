/*
 * Key for balloon pages: its resolver is a BalloonStylePageType, which builds a BalloonStylePage.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class BalloonPageFactory extends Resolvers.Lookup.TypeKey {
    @Override
    public Resolvers.Resolver createResolver() {
        return new BalloonStylePageType();
    }
}
