/*
 * Resolver created by TextLabel.LabelBase.TYPE that builds a new TextLabel.Label on each resolve2
 * call.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class LabelFactoryImpl extends TextLabel.LabelFactory {
    @Override
    public final Lookup resolve2(final Cache cache) {
        return new TextLabel.Label(cache);
    }
}
