/*
 * Resolver that builds the loop editor implementation from the given cache for
 * LoopEditorBase.TYPE_KEY.
 */
package app.bravevel;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class LoopEditorFactory extends LoopEditorPanel.LoopEditorType
{
    @Override/* Resolver */public Lookup resolve2(final Cache cache)
    {
        return new LoopEditorPanel.LoopEditorImpl(cache);
    }
}
