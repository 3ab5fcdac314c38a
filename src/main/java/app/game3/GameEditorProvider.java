package app.game3;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolver that builds a GameRecordView.Holder for a cache.
 */
public final class GameEditorProvider extends GameRecordView.ViewFactory
{

    @Override
    public final Lookup resolve2(final Cache cache)
    {
        return new GameRecordView.Holder(cache);
    }

}
