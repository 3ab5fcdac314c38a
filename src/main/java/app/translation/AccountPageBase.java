/*
 * Abstract drawable page keyed by a shared TYPE, whose subclasses implement populateAccount to
 * fill themselves from a ManagerSet.
 */
package app.translation;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class AccountPageBase extends PainterDelegate.DrawLookup {
    public static final AccountPageType TYPE = new AccountPageType();

    public abstract void populateAccount(ManagerSet managerSet);

    public AccountPageBase(Resolvers.Cache cache) {
        super(cache);
    }
}
