package app.checkout;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Resolves the checkout summary type to a new ScreenImpl.
 */
public final class CheckoutScreenFactory extends CheckoutScreen.ScreenFactory {

    @Override
    public final Lookup resolve2(final Cache cache) {
        return new CheckoutScreen.ScreenImpl(cache);
    }
}
