package app.checkout;

import app.menu3.Dropdown;

/**
 * Purchase button of the payment form. No payment is taken here, so pressing it shows the form's
 * result for a purchase without a valid payment.
 */
public final class CheckoutSubmitAction extends Dropdown.ToggleAdapter {
    public final PaymentPage.PaymentForm form;

    public CheckoutSubmitAction(final PaymentPage.PaymentForm form) {
        this.form = form;
    }

    @Override
    public final void onDeactivate() {
        PaymentPage.PaymentForm.showPaymentResult(form, null);
    }
}
