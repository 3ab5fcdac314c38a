/*
 * Abstract resolver base that fixes its type key to PhotoRecipeBase.TYPE; subclasses cannot
 * override getType.
 */
package app.upload2;

import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;

public abstract class TypeProviderBase implements Resolvers.Resolver {

	@Override

	public final Lookup.TypeKey getType() {
		return PhotoRecipeBase.TYPE;
	}
}
