/*
 * Returns a new AccountPage.AccountFormPanel per call, built solely from the resolver cache
 * argument.
 */
package app.factory;

import app.account3.AccountPage;
import app.view2.Resolvers;

public final class ViewFactory10 extends AccountPage.AccountPageBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AccountPage.AccountFormPanel(cache);
    }
}
