/*
 * Resolver that ignores the given cache and builds a new TranslationWindowContent, which uses the
 * shared cache.
 */
package app.translation;

import app.view2.Resolvers;

public final class TranslationWindowProvider extends TranslationWindow.TranslationWindowTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new TranslationWindow.TranslationWindowContent();
    }
}
