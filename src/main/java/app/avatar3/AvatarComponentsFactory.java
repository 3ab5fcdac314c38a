/*
 * Resolver answering ScreenPresenterBase.factory; each resolve2 call builds a new
 * AvatarComponentsView and ignores the cache it is given.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class AvatarComponentsFactory extends AvatarComponentsScreen.ScreenFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache ctx) {
        return new AvatarComponentsScreen.AvatarComponentsView();
    }
}
