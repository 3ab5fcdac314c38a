/*
 * Resolver that builds a new ManageSubmissionsScreen from the given cache on each resolve2 call.
 */
package app.translation;

import app.view2.Resolvers;

public final class TranslationEditorFactory extends AbstractItemProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ManageSubmissionsScreen(cache);
    }
}
