package app.checkout;

import app.view2.Resolvers;

/**
 * Factory that creates a new {@link PaymentPage.PaymentForm} instance.
 */
public final class StateFactory extends PaymentPage.PageTypeProvider {
    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        // Every call returns a fresh form; the cache argument is ignored.
        return new PaymentPage.PaymentForm();
    }
}
