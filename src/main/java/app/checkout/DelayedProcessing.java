package app.checkout;

import app.exchange.Purchase2;
import markup.Translations;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;

/**
 * Callback listener that shows a processing label, then after a delay
 * closes it and notifies the session.
 */
public final class DelayedProcessing extends ErrorDialogs.OnceListener {
    public final PaymentPage.PaymentForm panel;
    public final Purchase2 event;

    public DelayedProcessing(PaymentPage.PaymentForm panel, Purchase2 event) {
        this.panel = panel;
        this.event = event;
    }

    @Override
    public void onResolved() {
        // The label is created before the delayed task so that the task can close it, and the
        // label stays visible for the whole delay.
        final ErrorDialogs.LabelPanel label = new ErrorDialogs.LabelPanel(Translations.translate("processing[i18n]: processing") + "...", false);
        // The delay is in units the DelayedTask defines. The session is notified only after the
        // label has been closed.
        AppRegistry.SystemAccess.enqueue(new DelayedTask(1000) {
            @Override
            public void run() {
                label.dismiss();
                // The casts assume panel.handler is a PageModelHandler and the callback is a
                // PurchaseResultHandler; anything else throws ClassCastException.
                PaymentPage.PageCallback c = ((PageModelHandler) panel.handler).page.callback;
                // With no callback, the label still closes but the session is never notified.
                if (c != null) {
                    ((PurchaseResultHandler) c).owner.session.process(event);
                }
            }
        });
    }
}
