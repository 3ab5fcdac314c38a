/*
 * Resolver for PresenterBase.factory; each call builds a new AvatarEditorPresenter on the given
 * cache.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class AvatarPresenterFactory extends AvatarEditorScreen.PresenterFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache ctx) {
        return new AvatarEditorScreen.AvatarEditorPresenter(ctx);
    }
}
