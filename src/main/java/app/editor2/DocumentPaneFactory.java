/*
 * Each resolve2 call builds a new DocumentPane on the given cache.
 */
package app.editor2;

import app.view2.Resolvers;

public final class DocumentPaneFactory extends DocumentEditor.DocumentPaneType {
     @Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new DocumentEditor.DocumentPane(cache);
	}
    }
