/*
 * Creates a fresh FileSelector.FileSelectorPanel from the given cache each time resolve2 runs,
 * holding nothing else.
 */
package app.factory;

import app.ui4.FileSelector;
import app.view2.Resolvers;

public final class ViewFactory11 extends FileSelector.BaseSelectorType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new FileSelector.FileSelectorPanel(cache);
    }
}
