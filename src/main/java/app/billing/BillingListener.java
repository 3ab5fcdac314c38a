/*
 * Implements the cashier contract by sending purchase and restore requests one of two ways. When
 * the session's user manager has no identity, they go as tasks queued on the session. Otherwise
 * they go straight to the caching manager's RPC service for the current principal. Results come
 * back through callbacks that post work to the app registry's default instance, where
 * PurchaseApplyTask and PurchasesApplyTask finish them.
 */
package app.billing;

import app.account2.PurchaseListener;
import app.checkout.ArticleFetchCallback;
import app.checkout.ConfirmCancelTask;
import app.checkout.PurchaseContext;
import app.checkout.PurchaseSubmitTask;
import app.daemon.ManagerSetImpl;
import app.exchange.Cart;
import app.exchange.Cashier;
import app.exchange.Purchase2;
import app.network.CachingManager;
import app.render4.Callback;
import app.rpc4.RpcService;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import account.UserId;

/**
 * Cashier that loads and submits purchases through the session's services.
 */
public final class BillingListener extends Cashier.AbstractCashier {
    /**
     * Typed as BillingHolder but set only from a PurchaseContext in the constructor; pay and reset
     * cast it back to PurchaseContext and read its session, which they cast to ManagerSetImpl.
     */
    public final BillingHolder context;

    public BillingListener(PurchaseContext context) {
        this.context = context;
    }

    public interface BillingHolder {
    }

    @Override
    public boolean isReady() {
        // Always true, so there is no setup state to wait for.
        return true;
    }

    @Override
    public void scheduleInstall(VoidCallback task) {
        // Completes the callback synchronously on the caller's thread; nothing is scheduled.
        task.onSuccess();
    }


    @Override
    public void pay(PurchaseListener listener, String productId, String developerPayload) {
        // One callback per call; success goes on to PurchaseApplyTask and failure to the
        // listener's onFailure.
        PurchaseCallback callback = new PurchaseCallback(listener);
        PurchaseContext outerRef = (PurchaseContext) this.context;
        ManagerSetImpl services = (ManagerSetImpl) outerRef.session;

        // Without an identity there is no principal to query, so the submission goes through the
        // session queue instead of the RPC service.
        if (!services.network.userManager.hasIdentity()) {
            services.enqueue(new PurchaseSubmitTask(outerRef, callback, productId, developerPayload), false);

        } else {
            // With an identity, the product id is looked up over RPC and ArticleFetchCallback
            // carries the principal, product id and payload on to the next step.
            UserId identity = services.network.userManager.getPrincipal();
            CachingManager helper = ((ManagerSetImpl) outerRef.session).network.cachingManager;
            ArticleFetchCallback delegate = new ArticleFetchCallback(callback, outerRef, identity, productId, developerPayload);
            ((RpcService) helper.delegate).listNodes(delegate, productId);
        }
    }

    @Override
    public void release() {

    }

    /** Hands the loaded purchases to the UI thread, or reports the failure. */
    final class ResetCallback extends Callback<Purchase2[]> {
        /**
         * Explicit outer reference that PurchasesApplyTask uses to reach the cashier's lock,
         * observers and dispatchItems.
         */
        final BillingListener outer = BillingListener.this;

        @Override
        public void onSuccess(Purchase2[] result) {
            // Delivery is posted rather than done inline; PurchasesApplyTask treats a null array
            // as having nothing to apply and only calls onDone on the observers.
            AppRegistry.defaultInstance.post(new PurchasesApplyTask(this, result));
        }

        @Override
        public void onFailure(Exception e) {
            BillingListener.this.dispatchError(e);
        }
    }

    @Override
    public void reset() {

        // Same branching as pay: a queued task without identity, an RPC item listing for the
        // principal otherwise; both report to this callback.
        Callback<Purchase2[]> cb = new ResetCallback();

        PurchaseContext outerRef = (PurchaseContext) this.context;
        ManagerSetImpl services = (ManagerSetImpl) outerRef.session;

        if (!services.network.userManager.hasIdentity()) {
            services.enqueue(new ConfirmCancelTask(outerRef, cb), false);

        } else {
            UserId identity = services.network.userManager.getPrincipal();
            CachingManager helper = ((ManagerSetImpl) outerRef.session).network.cachingManager;

            ((RpcService) helper.delegate).listItems(cb, identity);
        }

    }

    @Override
    public void process(Cart product) {

    }
}
