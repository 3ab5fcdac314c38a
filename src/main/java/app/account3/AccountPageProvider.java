package app.account3;

import app.view2.Resolvers;

/**
 * Builds an AccountPage.AccountFormPanel for the given parent.
 */
public final class AccountPageProvider extends AccountPage.AccountPageBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache parent) {
        return new AccountPage.AccountFormPanel(parent);
    }

}
