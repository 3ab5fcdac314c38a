package app.game3;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolver that builds a GameEditorView.GameEditorViewImpl for a cache.
 */
public final class GameEditorProvider extends GameEditorView.GameEditorViewFactory
{

    @Override
    public final Lookup resolve2(final Cache cache)
    {
        return new GameEditorView.GameEditorViewImpl(cache);
    }

}
