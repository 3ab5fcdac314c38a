/*
 * Creates a new TranslationGuideScreen on each resolve2 call and passes the resolver cache through
 * to it.
 */
package app.translation;

import app.view2.Resolvers;

/**
 * Account Pages > Translation Guide
 */
public final class TranslationGuideFactory extends AccountPageTypeProvider {


    @Override
    public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new TranslationGuideScreen(cache);
    }

}
