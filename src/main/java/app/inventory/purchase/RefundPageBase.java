/*
 * Resolvers of this base are bound to the coins menu page key.
 */
package app.inventory.purchase;

import app.view2.Resolvers;

public abstract class RefundPageBase implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return CoinsMenuPageBase.FACTORY;
    }
}
