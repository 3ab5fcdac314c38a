package app.checkout;

import account.UserId;
import app.account.ListenerHolder;
import app.billing.PurchaseCallback;
import app.daemon.ManagerSetImpl;
import app.error.SimpleException;
import app.network.CachingManager;
import app.rpc4.RpcService;

/**
 * A purchase waiting for the player to sign in: once signed in, the article of the product is
 * fetched and the purchase goes on; without a sign-in the purchase fails.
 */
public final class PurchaseSubmitTask implements ListenerHolder.ChannelListener {
    public final PurchaseContext context;
    public final PurchaseCallback callback;
    public final String productId;
    public final String developerPayload;

    public PurchaseSubmitTask(PurchaseContext context, PurchaseCallback callback, String productId, String developerPayload) {
        this.context = context;
        this.callback = callback;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }

    @Override
    public void onOpen() {
        callback.onFailure(new SimpleException("SignInToPurchase[i18n]: Please sign in to purchase."));
    }

    @Override
    public void onClose() {
        ManagerSetImpl services = (ManagerSetImpl) context.session;
        UserId identity = services.network.userManager.getPrincipal();
        CachingManager helper = services.network.cachingManager;
        ArticleFetchCallback delegate = new ArticleFetchCallback(callback, context, identity, productId, developerPayload);
        ((RpcService) helper.delegate).listNodes(delegate, productId);
    }
}
