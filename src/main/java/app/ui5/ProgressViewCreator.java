/*
 * Builds a new ProgressViewContent from the given cache, passing null for the decoration set.
 */
package app.ui5;

import app.view2.Resolvers;

public final class ProgressViewCreator extends ProgressView.ProgressViewType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache factory) {
        return new ProgressView.ProgressViewContent(factory, null);
    }
}
