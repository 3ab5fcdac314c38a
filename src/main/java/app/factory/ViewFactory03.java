/*
 * Creates a new PageBrowser.PageBrowserController on each resolve2 call, using nothing but the
 * supplied cache.
 */
package app.factory;

import app.ui.PageBrowser;
import app.view2.Resolvers;

public final class ViewFactory03 extends PageBrowser.PageBrowserProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PageBrowser.PageBrowserController(cache);
    }
}
