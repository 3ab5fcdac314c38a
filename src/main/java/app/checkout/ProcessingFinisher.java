package app.checkout;

import app.ui6.ErrorDialogs;

/**
 * Callback that calls {@code session.process(null)} on the parent page's
 * purchase result handler.
 */
public final class ProcessingFinisher extends ErrorDialogs.OnceListener {
    public final PaymentPage.PaymentForm owner;

    public ProcessingFinisher(PaymentPage.PaymentForm owner) {
        this.owner = owner;
    }

    @Override
    public void onResolved() {
        // The casts assume owner.handler is a PageModelHandler and the callback is a
        // PurchaseResultHandler; anything else throws ClassCastException.
        PaymentPage.PageCallback c = ((PageModelHandler) owner.handler).page.callback;
        // A null argument tells the session there is no purchase event.
        if (c != null) {
            ((PurchaseResultHandler) c).owner.session.process(null);
        }
    }
}
