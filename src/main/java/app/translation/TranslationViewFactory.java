/*
 * Panel resolver that builds a new RemoveLocaleScreen from the given cache.
 */
package app.translation;

import app.view2.Resolvers;

public final class TranslationViewFactory extends TranslationComponentFactory {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RemoveLocaleScreen(cache);
    }
}
