/*
 * Resolver for the palette type; builds a PaletteView passing null as its view source.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class PaletteViewCreator extends PaletteWidget.PaletteViewFactory {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new PaletteWidget.PaletteView(cache, null);
	}
}
