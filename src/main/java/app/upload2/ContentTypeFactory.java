/*
 * Type key whose resolver factory builds a new ContentTypeImpl on each call.
 */
package app.upload2;

import app.view2.Resolvers;

public final class ContentTypeFactory extends Resolvers.Lookup.TypeKey {

	@Override public final Resolvers.Resolver createResolver() {
		return new ContentTypeImpl();
	}

}
