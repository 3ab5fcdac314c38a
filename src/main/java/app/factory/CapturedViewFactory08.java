/*
 * Builds a ClanRolePage from the resolver cache, with null as its second argument, and shows a
 * role icon on it using the captured UserIconLayout before returning it.
 */
package app.factory;

import app.account3.UserIconLayout;
import app.account3.ClanRoleBaseFactory;
import app.account3.ClanRolePage;
import app.layout2.PaddedBox;
import app.view2.Resolvers;

public final class CapturedViewFactory08 extends ClanRoleBaseFactory {
    public final UserIconLayout layout;

    public CapturedViewFactory08(UserIconLayout layout) {
        this.layout = layout;
    }

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        ClanRolePage page = new ClanRolePage(cache, null);
        // Every call makes its own PaddedBox for the icon, and the page is configured before the
        // caller receives it.
        page.showRoleIcon(new PaddedBox(), layout);
        return page;
    }
}
