/*
 * Resolver that builds a new ColorPickerPresenter for the cache key it is given.
 */
package app.ui4;

import app.view2.Resolvers;

public final class ColorPickerFactory extends ColorPicker.ColorPickerFactoryBase {
	@Override
	public Resolvers.Lookup resolve2(final Resolvers.Cache key) {
		return new ColorPicker.ColorPickerPresenter(key);
	}
}
