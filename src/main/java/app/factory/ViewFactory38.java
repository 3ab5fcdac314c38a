/*
 * Each resolve2 call builds a new AnnouncementsScreen from the resolver cache, and this descriptor
 * keeps no state of its own.
 */
package app.factory;

import app.account.AnnouncementsDescriptorBase;
import app.account.AnnouncementsScreen;
import app.view2.Resolvers;

public final class ViewFactory38 extends AnnouncementsDescriptorBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AnnouncementsScreen(cache);
    }
}
