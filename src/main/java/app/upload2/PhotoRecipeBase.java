/*
 * Abstract child lookup whose shared TYPE key creates a new ThumbnailScreenType resolver on each
 * request; TypeProviderBase reports this key.
 */
package app.upload2;

import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;
import app.view2.ViewDelegate;

public abstract class PhotoRecipeBase extends ViewDelegate.ChildLookup {

	public PhotoRecipeBase(Resolvers.Cache cache) {
		super(cache);
	}

	public static final Lookup.TypeKey TYPE = (new Lookup.TypeKey() {
		public final Resolvers.Resolver createResolver() {
			return new ThumbnailScreenType();
		}
	});

}
