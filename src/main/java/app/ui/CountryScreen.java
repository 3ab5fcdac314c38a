/*
 * Resolver base whose type key is always EditorScreenBase.TYPE.
 */
package app.ui;

import app.view2.Resolvers;

public abstract class CountryScreen implements Resolvers.Resolver {
	@Override
	public final Resolvers.Lookup.TypeKey getType() {
		return EditorScreenBase.TYPE;
	}
}
