package app.inventory.purchase;

import app.view2.Resolvers;

public final class InvoicesPageFactory extends InvoicesPage.InvoicesPageType {
    @Override
    public final Resolvers.Lookup createLookup(Resolvers.Cache cache) {
        return new InvoicesPage.InvoicesPageView(cache);
    }
}
