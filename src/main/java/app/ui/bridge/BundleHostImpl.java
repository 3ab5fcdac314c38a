/*
 * Implements BundleHost by extending PingClient, passing the branch, salt and user manager
 * straight to its constructor.
 */
package app.ui.bridge;

import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import ping.PingClient;

public final class BundleHostImpl extends PingClient implements BundleHost {
    public BundleHostImpl(CompositeBranch cs, Salt s, UserManager u) {
        super(cs, s, u);
    }

}
