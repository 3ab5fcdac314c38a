/*
 * Translation provider whose resolve2 ignores the cache and returns a new TranslateItemView on
 * every call.
 */
package app.translation;

import app.view2.Resolvers;

public final class DefaultTranslationFactory extends TranslateItem.TranslateProvider {


    @Override
    public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new TranslateItem.TranslateItemView();
    }

}
