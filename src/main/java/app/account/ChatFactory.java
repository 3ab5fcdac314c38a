/*
 * Supplies a resolver whose resolve2 builds a new TimestampPage on the given cache, passing null
 * as its second argument.
 */
package app.account;

import app.inventory.purchase.TimestampScreen;
import app.view2.Resolvers;

public final class ChatFactory extends TimestampScreen.TimestampDescriptor {

    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache c) {
        final TimestampScreen.TimestampPage out = new TimestampScreen.TimestampPage(c, null);
        return out;
    }
}
