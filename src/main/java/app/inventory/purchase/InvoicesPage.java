/*
 * Fetches a user's transfer records and shows them as an invoice list. load shows a wait panel and
 * starts the request; the main-thread callback sorts the records, pairs each one with its store
 * product, and passes both arrays to a shared presenter, which draws a scrollable Invoices menu.
 * The presenter is reached only through the InvoicesPresenterBase key, whose resolver builds an
 * InvoicesPageView.
 */
package app.inventory.purchase;

import account.UserId;
import app.account2.StoreProduct;
import app.account2.TransferRecord;
import app.cash.CashModule;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.IdCache;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import app.widget2.FocusContainer;
import markup.Translations;
import ui.menu.TextMenu;

public final class InvoicesPage extends PainterDelegate {

    protected InvoicesPage() {
        super(null);
    }

    @Override
    public final DrawLookup resolveType() {
        return (InvoicesPresenterBase) delegate;
    }

    /**
     * Requests the user's records through the cash module's limits client, with Long.MAX_VALUE as
     * the range argument; the result comes back to the callback below.
     */
    public static void load(final ManagerSet scope, UserId user) {
        // The panel stays up until the callback dismisses it, on success and on failure alike.
        final ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
        CashModule module = ((ManagerSetImpl) scope).network.cashModule;
        Callback callback = new Callback.MainThreadCallback() {
            @Override
            public final void dispatchFailure(Exception e) {
                panel.dismiss();
                // The error popup is shown only after the wait panel is gone.
                ErrorDialogs.showErrorPopup(e, null);
            }

            @Override
            public final void dispatchSuccess(Object result) {
                IdCache list = (IdCache) result;
                panel.dismiss();
                // Sorting happens before the copy to an array, so records and products come out in
                // the comparator's time order.
                ItemTimeComparator comparator = new ItemTimeComparator();
                list.list.sort(comparator);
                // The list size is narrowed to int to size both arrays.
                int length = (int) list.list.size;
                TransferRecord[] records = new TransferRecord[length];
                list.fillArray(records);
                StoreProduct[] products = new StoreProduct[length];

                // products is parallel to records: products[i] is the inventory entry for the
                // provider of records[i]; for 3 records, indexes 0 to 2 are filled in both.
                for (int i = 0; i < length; i = i + 1) {
                    TransferRecord item = records[i];
                    products[i] = ((ManagerSetImpl) scope).store.getInventory().getProduct(item.provider);
                }

                // The presenter comes from the shared cache, so it is the one bound to the FACTORY
                // key there.
                InvoicesPresenterBase presenter = ((InvoicesPresenterBase) Resolvers.sharedCache.get(InvoicesPresenterBase.FACTORY));
                presenter.setInvoices(records, products);
                FocusContainer root = Layouts.debugOverlay;
                // The menu is drawn at the centre of the overlay, for example 400, 300 on an 800
                // by 600 overlay.
                presenter.draw(root, root.width / 2, root.height / 2);
            }
        };

        ((RpcClient) module.limits).fetchRangeNoFlag(callback, Long.MAX_VALUE, user);
    }

    /**
     * Concrete presenter: a titled TextMenu whose content is a fling scroller around the invoice
     * list adapter.
     */
    public static final class InvoicesPageView extends InvoicesPresenterBase {
        public final ItemListPage invoicesAdapter;
        public final TextMenu view;

        public InvoicesPageView(Resolvers.Cache cache) {
            super(cache);
            // The list adapter's presenter is resolved with the ItemListBase key from this view's
            // cache.
            this.invoicesAdapter = new ItemListPage((ItemListPage.ItemListBase) this.resolve(ItemListPage.ItemListBase.FACTORY));
            StyleParser menuStyle = this.resolveType();
            this.view = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
            this.view.title = Translations.translate("Invoices[i18n]: Invoices");
            StyleParser scrollStyle = this.resolveType();
            // The 380 by 380 size bounds the scroll area, so longer lists scroll inside it.
            this.view.setContentView(Layouts.sized(380, 380, new FlingScroller(
                    androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle),
                    this.invoicesAdapter)));
        }

        /**
         * Hands both parallel arrays unchanged to the list adapter's presenter.
         */
        @Override
        public final void setInvoices(TransferRecord[] records, StoreProduct[] products) {
            ((ItemListPage.ItemListBase) this.invoicesAdapter.delegate).populate(records, products);
        }

        @Override
        public final void draw(Widget parent, int cx, int cy) {
            parent.drawSelf(this.view);
        }
    }

    /**
     * Binds resolvers of this kind to the invoices presenter key.
     */
    public abstract static class InvoicesPageType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return InvoicesPresenterBase.FACTORY;
        }
    }

    public abstract static class InvoicesPresenterBase extends PainterDelegate.DrawLookup {
        public static final InvoicesPresenterType FACTORY = new InvoicesPresenterType();

        public InvoicesPresenterBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * records and products must be the same length and index-aligned.
         */
        public abstract void setInvoices(TransferRecord[] records, StoreProduct[] products);
    }
}
