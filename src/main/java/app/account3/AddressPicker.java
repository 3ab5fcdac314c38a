package app.account3;

import account.Account;

/**
 * Picking an account from a view that shows one.
 */
public final class AddressPicker {

    private AddressPicker() {
    }

    /**
     * Told which account was picked.
     */
    public interface AddressListener {
        void onPicked(Account account);
    }
}
