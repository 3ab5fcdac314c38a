/*
 * Abstract resolver whose type key is fixed to the redeem panel factory key, so subclasses resolve
 * under that lookup.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public abstract class CountryScreen implements Resolver {

    @Override
    public final Lookup.TypeKey getType() {
        return RedeemScreen.RedeemPanelBase.factory;
    }
}
