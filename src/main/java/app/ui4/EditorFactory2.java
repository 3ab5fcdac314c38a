/*
 * Resolver tied to StoryTextInputBase.TYPE; resolve2 builds a StoryTextInput.Editor without a
 * context holder.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class EditorFactory2 extends StoryTextInput.StoryTextInputFactory {
    @Override
    public final Lookup resolve2(final Cache cache) {
        return new StoryTextInput.Editor(cache, null);
    }
}
