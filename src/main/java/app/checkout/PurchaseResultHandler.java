package app.checkout;

/**
 * Page callback of a payment page: leads back to the purchase whose article the page shows.
 */
public final class PurchaseResultHandler implements PaymentPage.PageCallback {
    public final ArticleFetchCallback owner;

    public PurchaseResultHandler(final ArticleFetchCallback owner) {
        this.owner = owner;
    }
}
