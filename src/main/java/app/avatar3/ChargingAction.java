/*
 * Handles the coin payment dialog for one style entry. On confirmation it shows a please-wait
 * panel and passes the entry's key and the editor session to the messaging service's deleteMessage
 * call, with a ChargingTask as the callback. Cancelling does nothing.
 */
package app.avatar3;

import account.UserId;
import app.avatar2.ImageRef;
import app.avatar2.RankedUser;
import app.daemon.ManagerSetImpl;
import app.inventory.purchase.PayWithCoinsPage;
import app.messaging.MessagingService;
import app.network.CachingManager;
import app.ui6.ErrorDialogs;

public final class ChargingAction implements PayWithCoinsPage.PayWithCoinsListener {
    public final ForwardingListener owner;
    public final RankedUser item;

    @Override
    public final void onConfirmed() {
        // This panel travels through ChargingTask to AddAvatarCallback, and one of the two
        // dismisses it on failure or on success.
        ErrorDialogs.LabelPanel labelPanel = androidx.activity.result.ScreenHelpers.showPleaseWait(
                "charging[i18n]: charging", new StringBuilder(), "...", false);
        ForwardingListener forwarding = this.owner;
        // Reads the manager and session that the last load stored on the presenter, so load must
        // have run first.
        CachingManager cachingManager = ((ManagerSetImpl) forwarding.presenter.view)
                .network.client;
        ChargingTask chargingTask = new ChargingTask(this, labelPanel);
        ImageRef ref = this.item.key;
        UserId user = forwarding.presenter.session;
        ((MessagingService) cachingManager.delegate).deleteMessage(chargingTask, ref, user);
    }

    @Override
    public final void onCancelled() {

    }

    public ChargingAction(ForwardingListener listener, RankedUser item) {
        this.owner = listener;
        this.item = item;
    }
}
