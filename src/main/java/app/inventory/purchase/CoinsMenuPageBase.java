/*
 * Registers the key under which the coins menu page is resolved; its resolver is a
 * CoinsMenuPageFactory, whose getType points back at this key.
 */
package app.inventory.purchase;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class CoinsMenuPageBase extends PainterDelegate.DrawLookup {
    /**
     * Shared key; a new CoinsMenuPageFactory is made on each createResolver call.
     */
    public static final CoinsMenuPageType FACTORY = new CoinsMenuPageType();

    public CoinsMenuPageBase(Resolvers.Cache cache) {
        super(cache);
    }

    public static final class CoinsMenuPageType extends Resolvers.Lookup.TypeKey {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new CoinsMenuPageFactory();
        }
    }
}
