/*
 * Resolver for the editor key: resolve2 turns a cache into a new BalloonEditorScreen.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class BalloonEditorType extends BalloonEditorTypeBase {
    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new BalloonEditorScreen(cache, null);
    }
}
