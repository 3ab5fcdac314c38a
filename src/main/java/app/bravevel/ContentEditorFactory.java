/*
 * Resolver that builds the content editor from the cache, passing null seek-bar content and null
 * choices.
 */
package app.bravevel;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ContentEditorFactory extends ContentEditorPanel.ContentEditorType
{
    @Override/* Resolver */public Lookup resolve2(final Cache cache)
    {
        return new ContentEditorPanel.ContentEditorImpl(cache, null, null);
    }
}
