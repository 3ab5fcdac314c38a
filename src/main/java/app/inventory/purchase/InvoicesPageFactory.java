package app.inventory.purchase;

import app.view2.Resolvers;

public final class InvoicesPageFactory extends InvoicesPage.InvoicesPageType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new InvoicesPage.InvoicesPageView(cache);
    }
}
