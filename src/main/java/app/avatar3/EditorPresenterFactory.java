/*
 * Resolver behind EditorType.TYPE: each resolve2 builds a new EditorPresenter on the given cache.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class EditorPresenterFactory extends AvatarEditor.EditorFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AvatarEditor.EditorPresenter(cache);
    }
}
