package app.account3;

import app.security.Role;
import app.view2.Resolvers;
import app.view2.ViewDelegate;

/**
 * Screen showing a clan role page; when done, the callback is told the page's chosen role.
 */
public final class ClanRoleScreen extends ViewDelegate<ClanRolePage> {
    /** Told the chosen role when the screen is done; may stay null. */
    public ClanRoleCallback callback;

    public ClanRoleScreen() {
        this((ClanRolePage) Resolvers.sharedCache.get(ClanRolePage.TYPE));
    }

    public ClanRoleScreen(final ClanRolePage page) {
        super(page);
        page.relay = new ListenerRelay(this);
    }

    public final Role getSelection() {
        return delegate.selection;
    }
}
