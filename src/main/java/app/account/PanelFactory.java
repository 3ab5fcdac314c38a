/*
 * Binding factory whose createLookup returns a new BindingImpl built on the cache it receives.
 */
package app.account;

import app.account.SettingsMenu.Bindings;
import app.view2.Resolvers;

public final class PanelFactory extends Bindings.BindingFactory {

    @Override
    public Resolvers.Lookup createLookup(Resolvers.Cache c) {
        return new Bindings.BindingImpl(c);
    }
}
