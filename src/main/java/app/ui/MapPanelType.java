/*
 * Template-editor provider that creates a TemplateEditorPanel on the cache it is given.
 */
package app.ui;

import app.view2.Resolvers;

public final class MapPanelType extends TemplateEditorPage.TemplateEditorProvider {
	@Override
	public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
		return new TemplateEditorPage.TemplateEditorPanel(cache);
	}
}
