package app.ui;

import app.view2.Resolvers;

/**
 * Resolver that builds a TemplateEditorView for the given cache.
 */
public final class MapPanelType extends TemplateEditorPage.TemplateEditorModel {
	@Override
	public Resolvers.Lookup a(final Resolvers.Cache cache) {
		return new TemplateEditorPage.TemplateEditorView(cache);
	}
}
