package app.account3;

import app.view2.Resolvers;

/**
 * Creates the account form for the given cache.
 */
public final class BoardViewFactory extends AccountPage.AccountPageBase {

    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AccountPage.AccountFormPanel(cache);
    }
}
