package app.ui4;

import app.view2.Resolvers;

public final class PlainViewFactory extends LinkEditorView.Factory {	
	@Override
	public final Resolvers.LookupBinding create(Resolvers.Cache cache) {
		// Uses the shared cache and ignores the cache argument.
		return new LinkEditorView.LinkEditor(Resolvers.sharedCache, null);
	}
}
