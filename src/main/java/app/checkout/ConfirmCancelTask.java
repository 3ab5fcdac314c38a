package app.checkout;

import account.UserId;
import app.account.ListenerHolder;
import app.daemon.ManagerSetImpl;
import app.exchange.Purchase2;
import app.network.CachingManager;
import app.render4.Callback;
import app.rpc4.RpcService;

/**
 * Loads the player's purchases once they are signed in; without a sign-in there are none to load,
 * and the callback gets null.
 */
public final class ConfirmCancelTask implements ListenerHolder.ChannelListener {
    public final PurchaseContext context;
    public final Callback<Purchase2[]> callback;

    public ConfirmCancelTask(PurchaseContext context, Callback<Purchase2[]> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onOpen() {
        callback.onSuccess(null);
    }

    @Override
    public void onClose() {
        ManagerSetImpl services = (ManagerSetImpl) context.session;
        UserId identity = services.network.userManager.getPrincipal();
        CachingManager helper = services.network.cachingManager;
        ((RpcService) helper.delegate).listItems(callback, identity);
    }
}
