package app.checkout;

/**
 * Links a payment form's model back to the payment page that shows it.
 */
public final class PageModelHandler implements PaymentPage.PageModel.ModelCallback {
    public final PaymentPage page;

    public PageModelHandler(final PaymentPage page) {
        this.page = page;
    }
}
