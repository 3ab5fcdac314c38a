package app.game3;

import app.view2.Resolvers;

/**
 * Resolver that builds the delete game view.
 */
final class DeleteGameViewFactory extends DeleteGameScreen.DeleteGameViewBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new DeleteGameScreen.DeleteGameView(cache);
    }
}
