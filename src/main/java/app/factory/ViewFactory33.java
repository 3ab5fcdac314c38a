package app.factory;

import app.account3.AccountDetailsView;
import app.view2.Resolvers;

/**
 * Builds a new AccountDetailsImpl from the given cache each time resolve2 is called.
 */
public final class ViewFactory33 extends AccountDetailsView.AccountDetailsTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AccountDetailsView.AccountDetailsImpl(cache);
    }
}
