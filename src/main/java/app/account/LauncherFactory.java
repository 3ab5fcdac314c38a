/*
 * Factory whose createLookup returns a new ConnectPanelImpl, ignoring the cache argument.
 */
package app.account;

import app.view2.Resolvers;

public final class LauncherFactory extends ConnectPanel.ConnectPanelFactory {

    @Override
    public Resolvers.Lookup createLookup(Resolvers.Cache c) {
        return new ConnectPanel.ConnectPanelImpl();
    }
}
