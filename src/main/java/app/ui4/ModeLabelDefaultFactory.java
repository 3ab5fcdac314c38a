/*
 * Type key whose resolver is a new ModeLabelCreator on each call.
 */
package app.ui4;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public final class ModeLabelDefaultFactory extends TypeKey {
	@Override
	public final Resolver createResolver() {
		return new ModeLabelCreator();
	}
}
