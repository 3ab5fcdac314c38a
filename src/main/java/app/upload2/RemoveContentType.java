/*
 * Resolver that creates a RemoveContentItem over the given cache with no view factory; the factory
 * behind RemoveContentBase.TYPE creates it.
 */
package app.upload2;

import app.view2.Resolvers;

public final class RemoveContentType extends RemoveContentPanel.RemoveContentTypeBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache data) {
        return new RemoveContentPanel.RemoveContentItem(data, null);
    }

}
