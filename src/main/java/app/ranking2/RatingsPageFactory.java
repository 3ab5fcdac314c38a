/*
 * Resolves its key into a new RatingScreen.RatingContent, which is built without the given cache.
 */
package app.ranking2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class RatingsPageFactory extends RatingScreen.ContentFactory {
    @Override
    public final Lookup resolve2(Cache cache) {
        return new RatingScreen.RatingContent();
    }
}
