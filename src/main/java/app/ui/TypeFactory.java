/*
 * Type key whose createResolver returns a new EditorScreenFactory on each call.
 */
package app.ui;

import app.view2.Resolvers;

public final class TypeFactory extends Resolvers.Lookup.TypeKey {
	@Override
	public Resolvers.Resolver createResolver() {
		return new EditorScreenFactory();
	}
}
