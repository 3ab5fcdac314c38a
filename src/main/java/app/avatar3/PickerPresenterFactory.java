/*
 * Resolver that builds a new StylePanel.StyleListView on the given cache for each request.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class PickerPresenterFactory extends StylePanel.StyleListFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache ctx) {
        return new StylePanel.StyleListView(ctx);
    }
}
