package app.inventory.purchase;

import account.UserId;
import app.cash.CashModule;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.IdCache;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.ui6.ErrorDialogs;

/**
 * Receives the balances of the player a gift is for, then loads the store's plans so that only
 * those the player can still be given are shown; the progress label stays up until the plans
 * arrive or a load fails.
 */
public final class ApplyCallback extends Callback.MainThreadCallback<IdCache> {

    public final ManagerSet session;

    public final ErrorDialogs.LabelPanel progress;

    public final UserId executor;

    public final ProductsScreen3.ProductsListener listener;

    public ApplyCallback(ManagerSet session, ErrorDialogs.LabelPanel progress, UserId executor, ProductsScreen3.ProductsListener listener) {
        this.session = session;
        this.progress = progress;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        progress.dismiss();
        ErrorDialogs.showErrorPopup(ex, new ErrorDialogs.OnceListener() {
            @Override
            public final void onResolved() {
                listener.onComplete();
            }
        });
    }

    @Override
    public final void dispatchSuccess(IdCache balances) {
        CashModule cash = ((ManagerSetImpl) session).network.cashModule;
        ((RpcClient) cash.ledger).fetchItemListNoFlag(new InventoryLoadCallback(this, balances), 0L, Long.MAX_VALUE);
    }
}
