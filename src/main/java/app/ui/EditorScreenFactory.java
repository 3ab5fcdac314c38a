/*
 * Resolver model that builds a ListPanelView on the given cache, passing null as its second
 * argument.
 */
package app.ui;

import app.view2.Resolvers;

public final class EditorScreenFactory extends ListPanel.ListPanelModel {
	@Override
	public Resolvers.Lookup a(final Resolvers.Cache c) {
		return new ListPanel.ListPanelView(c, null);
	}
}
