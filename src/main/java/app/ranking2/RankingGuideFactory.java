/*
 * Resolves the ranking key into a new RankingGuidePage built on the given cache.
 */
package app.ranking2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class RankingGuideFactory extends RankingPageType {
    @Override
    public final Lookup resolve2(Cache cache) {
        return new RankingGuidePage(cache);
    }
}
