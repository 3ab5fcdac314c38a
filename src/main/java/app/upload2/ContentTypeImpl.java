/*
 * Resolver that builds a RemoveContentItem over the given cache, with no view factory, under the
 * RemoveContentBase type key.
 */
package app.upload2;

import app.view2.Resolvers;

public final class ContentTypeImpl extends RemoveContentPanel.RemoveContentTypeBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache data) {
		return new RemoveContentPanel.RemoveContentItem(data, null);
	}
}
