/*
 * Link listener that ignores the clicked URL and passes the host account's user to the section
 * callback reached through the match entry's loader chain.
 */
package app.cheat;

import account.Account;
import app.menu3.LinkText;

public final class IpLinkClickHandler implements LinkText.LinkListener {

    public final MatchLoader.Entry outer;
    public final Account host;

    public IpLinkClickHandler(final MatchLoader.Entry outer, final Account host) {
        this.outer = outer;
        this.host = host;
    }

    @Override
    public final void onLinkClicked(final String url) {
        // The section's callback field is read at click time, so a callback set after this handler
        // was built is still used.
        outer.loader.loginsCallback.outer.callback.onSelected(host.user);
    }
}
