/*
 * Listener for a tapped IP link: the URL argument is unused, and the host account's user is sent
 * to the owning section's selection callback.
 */
package app.cheat;

import account.Account;
import app.menu3.LinkText;

public final class IpLinkTapHandler implements LinkText.LinkListener {

    public final MatchLoader.Entry outer;

    public final Account host;

    public IpLinkTapHandler(final MatchLoader.Entry outer, final Account host) {
        this.outer = outer;
        this.host = host;
    }

    @Override
    public final void onLinkClicked(final String url) {
        // The chain goes entry, loader, logins callback, section, then callback.
        outer.loader.loginsCallback.outer.callback.onSelected(host.user);
    }
}
