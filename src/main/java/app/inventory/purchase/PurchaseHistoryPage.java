package app.inventory.purchase;

import app.account2.StoreProduct;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;

/**
 * Presenter of the admin catalog: offers the product types, and picking one creates a product of
 * that type through the cash service of the managers it is bound to.
 */
public abstract class PurchaseHistoryPage extends PainterDelegate.DrawLookup {

    /** Type key whose resolver builds a CatalogDialog. */
    public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new PurchaseHistoryPageFactory();
        }
    };

    public PurchaseHistoryPage(final Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void bindView(ManagerSet session);

    public static final class CatalogDialog extends PurchaseHistoryPage {

        public ManagerSet session;

        public CatalogDialog(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void bindView(final ManagerSet session) {
            this.session = session;
        }

        @Override
        public final void draw(final Widget parent, final int cx, final int cy) {
            final StoreProduct.ProductType[] types = StoreProduct.ProductType.values;
            final String[] labels = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                labels[i] = types[i].toString();
            }
            final ProductCreator creator = new ProductCreator(types, ((ManagerSetImpl) session).network.cashModule, null);
            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, "Catalog", "Product type to create:", creator, labels);
        }
    }
}
