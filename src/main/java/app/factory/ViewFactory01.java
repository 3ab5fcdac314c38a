/*
 * Keeps no fields, and each resolve2 call builds a new BundleActionPopup.BundleActionPage from the
 * given cache alone.
 */
package app.factory;

import app.bundle.BundleActionPopup;
import app.view2.Resolvers;

public final class ViewFactory01 extends BundleActionPopup.BundleActionFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new BundleActionPopup.BundleActionPage(cache);
    }
}
