/*
 * Creates ProfileView.ProfileContent from the cache given to resolve2 and a StatusIconLayout
 * stored at construction.
 */
package app.factory;

import app.account3.ProfileView;
import app.account3.StatusIconLayout;
import app.view2.Resolvers;

public final class CapturedViewFactory11 extends ProfileView.ProfileViewFactory {
    public final StatusIconLayout layout;

    public CapturedViewFactory11(StatusIconLayout layout) {
        this.layout = layout;
    }

    /**
     * Makes a fresh content object per call, and each one shares that layout.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ProfileView.ProfileContent(cache, layout);
    }
}
