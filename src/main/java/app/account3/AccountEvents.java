package app.account3;

import account.UserId;

/**
 * Events about user accounts shown in lists and links.
 */
public final class AccountEvents {

    private AccountEvents() {
    }

    /**
     * Told the user whose account was picked.
     */
    public interface Listener {
        void invoke(UserId userId);
    }
}
