/*
 * Error-dialog choice callback that creates a draft store product of the chosen type and opens it
 * for editing. onChoice picks the type by index, shows a please-wait panel and asks the billing
 * service to fetch peers for that type. On success the returned ref becomes a new StoreProduct
 * with the app pack as product id, zero level, the peer cutoff as gift ref and both price sessions
 * set to the current time; a ProductEditScreen then opens on it with the stored display callback.
 * Failure only dismisses the panel and shows an error popup.
 */
package app.inventory.purchase;

import account.UserId;
import app.account2.StoreProduct;
import app.cash.CashModule;
import app.chat.rules.ChatWindowRules;
import app.ids.Level;
import app.render4.Callback;
import app.rpc7.ServiceApi;
import app.runtime.AppRegistry;
import session.Workbench;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui6.Layouts;

public final class ProductCreator implements ErrorDialogs.Callback {

    public final StoreProduct.ProductType[] productTypes;

    public final CashModule billingService;

    public final ProductEditScreen.TranslationPanelDisplay callback;

    @Override
    public final void onChoice(int i) {
        // i must be a valid index into productTypes, otherwise an ArrayIndexOutOfBoundsException
        // is thrown before any panel is shown.
        final StoreProduct.ProductType productType = productTypes[i];

        final LabelPanel label = androidx.activity.result.ScreenHelpers.showPleaseWait("creating[i18n]: creating", new StringBuilder(), "...", false);

        {
            PeersCallback onReady = new PeersCallback() {
                @Override
                public final void dispatchFailure(Exception ex) {
                    label.dismiss();
                    ErrorDialogs.showErrorPopup(ex, null);
                }

                @Override
                public final void dispatchSuccess(StoreProduct.ProductRef input1) {
                    label.dismiss();

                    Workbench workbench = AppRegistry.defaultInstance;
                    String input4 = AppRegistry.SystemAccess.getEnvironment().appPack;
                    Level input2 = Level.zero;
                    UserId input3 = ChatWindowRules.peerCutoff;
                    StoreProduct porch = new StoreProduct(input1);
                    {
                        porch.productId = input4;
                        porch.purchaseInfo = input2;
                        porch.priceInfo = null;
                        porch.ownerId = null;
                        porch.giftRef = input3;
                        porch.displayName = null;
                        porch.description = null;
                        porch.receipt = null;
                        porch.quantity = 0;
                        porch.currencyCode = null;
                        Session session = Session.current();
                        porch.priceOne = session;
                        // A second Session built from the same millis, so both prices start at the
                        // same time but are separate objects.
                        porch.priceTwo = new Session(session.millis);
                    }
                    ProductEditScreen screen = new ProductEditScreen(billingService, porch);
                    screen.display = callback;
                    Layouts.debugOverlay.show(screen);
                }
            };
            ((ServiceApi) billingService.getService()).fetchPeers(onReady, productType);
        }
    }

    /**
     * Cancelling does nothing, since no panel or request exists before a choice is made.
     */
    @Override
    public final void onCancel() {
    }

    public ProductCreator(StoreProduct.ProductType[] allTypes, CashModule billingService, ProductEditScreen.TranslationPanelDisplay callback) {
        this.productTypes = allTypes;
        this.billingService = billingService;
        this.callback = callback;
    }
}
