/*
 * Resolver that creates an EventEditorView on the given cache. EventEditorFactoryBase.TYPE hands
 * it out.
 */
package app.ui;

import app.view2.Resolvers;

public final class EventEditorFactory extends EventEditorScreen.EventEditorModel {
	@Override
	public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
		return new EventEditorScreen.EventEditorView(cache);
	}
}
