/*
 * Resolver for EditorPageBase.factoryType; it ignores the given cache and returns a new
 * EditorPage, which binds itself to the shared cache.
 */
package app.awards;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class EditorFactory extends app.awards.EditorScreen.EditorPageFactory {

    @Override
    public final Lookup resolve2(Cache cache) {
        return new app.awards.EditorScreen.EditorPage();
    }

    public EditorFactory() {
    }
}
