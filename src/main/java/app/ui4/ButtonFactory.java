/*
 * Plugs into FileSelector.BaseSelectorType resolution; each resolve2 call wraps the supplied cache
 * in a new panel rather than reusing an earlier one.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolver that builds a FileSelectorPanel.
 */
public final class ButtonFactory extends FileSelector.BaseSelectorType {
    @Override
    public final Lookup resolve2(final Cache cache) {
        return new FileSelector.FileSelectorPanel(cache);
    }
}
