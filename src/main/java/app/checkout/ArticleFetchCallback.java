package app.checkout;

import account.UserId;
import app.billing.PurchaseCallback;
import app.billing.PurchaseState;
import app.daemon.ManagerSetImpl;
import app.exchange.CardPayment;
import app.exchange.Payment;
import app.exchange.Purchase2;
import app.render4.Callback;
import app.token.CardInfo;
import app.ui6.Layouts;
import java.util.concurrent.CompletableFuture;
import sale.SaleProduct;

/**
 * Receives the article of a product and goes on with its purchase: the payment page is shown for
 * the article, and the page's result ends the purchase.
 */
public final class ArticleFetchCallback extends Callback.MainThreadCallback<PurchaseState> {
    public final PurchaseCallback session;
    public final PurchaseContext context;
    public final UserId identity;
    public final String productId;
    public final String developerPayload;

    /**
     * Completed once with the purchase of the payment page, or with null when the page is closed
     * without one; its value goes to the purchase callback.
     */
    public final CompletableFuture<Purchase2> purchaseResult = new CompletableFuture<>();

    public ArticleFetchCallback(PurchaseCallback callback, PurchaseContext context, UserId identity, String productId, String developerPayload) {
        this.session = callback;
        this.context = context;
        this.identity = identity;
        this.productId = productId;
        this.developerPayload = developerPayload;
        purchaseResult.thenAccept(callback::process);
    }

    @Override
    public void dispatchSuccess(PurchaseState article) {
        // Every card brand is offered, in the order CardInfo declares them.
        CardInfo.CardBrand[] brands = CardInfo.CardBrand.all;
        Payment.PaymentKey[] payments = new Payment.PaymentKey[brands.length];
        for (int i = 0; i < brands.length; i++) {
            CardPayment.CardPaymentKey key = new CardPayment.CardPaymentKey();
            key.card = brands[i];
            payments[i] = key;
        }
        SaleProduct sale = (SaleProduct) ((ManagerSetImpl) context.session).network.cachingManager;
        PaymentPage page = new PaymentPage(sale);
        page.callback = new PurchaseResultHandler(this);
        ((PaymentPage.PageModel) page.resolveType()).load(article.orderId, identity, developerPayload, article, payments);
        Layouts.debugOverlay.show(page);
    }

    @Override
    public void dispatchFailure(Exception exception) {
        session.onFailure(exception);
    }
}
