/*
 * Each resolve2 call builds a fresh ContentPane on the given cache, with null factory and
 * messages.
 */
package app.editor2;

import app.view2.Resolvers;

public final class ContentPaneFactory extends ContentEditor.ContentPaneType {
     @Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ContentEditor.ContentPane(cache, null, null);
	}
    }
