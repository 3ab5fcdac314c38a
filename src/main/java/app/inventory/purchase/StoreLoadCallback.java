/*
 * Main-thread callback for the account info fetch started by ProductsScreen3.loadProducts. Success
 * dismisses the wait panel and opens a ProductsScreen3 with the stored plans, the received
 * transactions and the caller's listener. Failure dismisses the panel, shows an error popup and
 * calls the listener's onComplete once the popup resolves.
 */
package app.inventory.purchase;

import app.account2.AccountPair.AccountPairList;
import app.account2.PricingPlan;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui6.Layouts;

public final class StoreLoadCallback extends Callback.MainThreadCallback<AccountPairList> {

    public final LabelPanel label;

    public final ProductsScreen3.ProductsListener listener;

    public final PricingPlan[] products;

    @Override
    public final void dispatchFailure(Exception ex) {
        label.dismiss();
        ErrorDialogs.showErrorPopup(ex, new ErrorDialogs.OnceListener() {
            @Override
            public final void onResolved() {
                listener.onComplete();
            }
        });
    }

    @Override
    public final void dispatchSuccess(AccountPairList existingTransactions) {
        label.dismiss();
        // A null account id lets rows show coin savings and gives buy screens a null gift target.
        ProductsScreen3 screen = new ProductsScreen3(products, existingTransactions, null);
        screen.listener = listener;
        Layouts.debugOverlay.show(screen);
    }

    public StoreLoadCallback(LabelPanel label, PricingPlan[] products, ProductsScreen3.ProductsListener listener) {
        super();
        this.label = label;
        this.products = products;
        this.listener = listener;
    }
}
