package app.account;

import account.Account;
import app.account2.Inventory;

/**
 * The signed-in player as the session's holder gives it to a join: the logged-in account.
 */
public final class PlayerProfile implements Inventory.Refresh {
    public final Account account;

    public PlayerProfile(final Account account) {
        this.account = account;
    }
}
