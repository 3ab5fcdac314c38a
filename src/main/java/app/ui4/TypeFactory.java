/*
 * Type key whose resolver is a new ActionViewFactory.
 */
package app.ui4;

import app.view2.Resolvers;

public final class TypeFactory extends Resolvers.Lookup.TypeKey {
	@Override
	public final Resolvers.Resolver createResolver() {
		return new ActionViewFactory();
	}
}
