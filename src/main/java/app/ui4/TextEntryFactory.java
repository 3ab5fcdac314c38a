package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolver that builds TextFieldView.TextFieldPanel views with no context holder.
 */
public final class TextEntryFactory extends TextFieldView.TextFieldTypeProvider {
    @Override
    public final Lookup resolve2(final Cache cache) {
        return new TextFieldView.TextFieldPanel(cache, null);
    }
}
