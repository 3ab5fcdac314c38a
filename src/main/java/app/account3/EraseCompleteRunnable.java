/*
 * Final step of erasing, queued by EraseResultCallback once the erase request succeeds. run
 * dismisses the wait panel and walks back through the listener chain to the erase item. It then
 * signs out through the holder's channel host, clears data with AccountCleanup and shows an
 * Account Erased status message. It closes the personal-data page only when the page has an erase
 * listener.
 */
package app.account3;

import app.account.AccountCleanup;
import app.account.ChannelHost;
import app.account.ListenerHolder;
import app.daemon.ManagerSetImpl;
import markup.Translations;
import app.render4.DelayedTask;

public final class EraseCompleteRunnable extends DelayedTask {
    public final EraseResultCallback resultCallback;

    public EraseCompleteRunnable(EraseResultCallback eraseResultCallback) {
        super(10000L);
        this.resultCallback = eraseResultCallback;
    }

    @Override
    public final void run() {
        EraseResultCallback eraseResultCallback = this.resultCallback;
        eraseResultCallback.panel.dismiss();
        EraseProgressListener eraseProgressListener = eraseResultCallback.progressListener;
        // The chain runs from the progress listener to the final warning, the first warning, the
        // dialog action and finally the item, whose view holds the manager set.
        EraseAccountPage.EraseAccountItem eraseAccountItem = eraseProgressListener.finalWarningListener.warningListener.dialogAction.item;
        ListenerHolder hostState = ((ManagerSetImpl) eraseAccountItem.view).holder;
        // Creates the channel host on demand, so signOut always has a host to call.
        if (hostState.channelHost == null) {
            hostState.channelHost = new ChannelHost();
        }
        hostState.channelHost.manager.signOut();
        AccountCleanup.clear();
        ((ManagerSetImpl) eraseAccountItem.view).getStatus().showMessage(Translations.translate("AccountErased[i18n]: Account Erased"));
        EraseAccountPage.EraseListener eraseListener = ((EraseAccountPage.EraseAccountItemListener) eraseAccountItem.eraseItemListener).page.eraseListener;
        // When no erase listener is set, the personal-data page stays open.
        if (eraseListener != null) {
            PersonalDataPage.PersonalDataContent content = ((PersonalDataPage.PersonalDataContent.EraseHandler) eraseListener).content;
            content.personalDataPage.close();
        }
    }
}
