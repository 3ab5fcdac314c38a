package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolver that builds TextEntryBase.Impl views.
 */
public final class TextEntryFactory extends TextEntryBase.Type {
    @Override
    public final Lookup resolve2(final Cache cache) {
        return new TextEntryBase.Impl(cache);
    }
}
