package app.inventory.purchase;

import app.view2.Resolvers;

/**
 * Resolves the invoices presenter type to InvoicesPageFactory.
 */
public final class InvoicesPresenterType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new InvoicesPageFactory();
    }
}
