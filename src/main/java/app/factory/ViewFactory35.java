/*
 * Returns a new TemplatesScreen built from the resolver cache on each call, and the provider holds
 * no fields.
 */
package app.factory;

import app.ui.TemplatesScreen;
import app.ui.TextEditorProvider;
import app.view2.Resolvers;

public final class ViewFactory35 extends TextEditorProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new TemplatesScreen(cache);
    }
}
