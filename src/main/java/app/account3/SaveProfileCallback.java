/*
 * Completion handler for a profile save. A failure dismisses the wait panel and shows the error. A
 * success dismisses the panel and builds a new ProfileScreen2 from the manager, account, series
 * and the two slot values. It then attaches the stored callback and shows the screen through
 * Layouts.debugOverlay.
 */
package app.account3;

import account.Account;
import account.UserSeries;
import app.daemon.ManagerSet;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.roster.SubscriptionRecord;

public final class SaveProfileCallback extends VoidCallback.MainThreadVoidCallback {
    public final ErrorDialogs.LabelPanel panel;
    public final ManagerSet manager;
    public final Account account;
    public final UserSeries series;
    public final Loader.SlotHolder slotA;
    public final Loader.SlotHolder slotB;
    public final ProfileScreen2.Callback callback;

    public SaveProfileCallback(ErrorDialogs.LabelPanel labelPanel, ManagerSet manager, Account account, UserSeries userSeries, Loader.SlotHolder slotHolder, Loader.SlotHolder slotHolder2, ProfileScreen2.Callback callback) {
        this.panel = labelPanel;
        this.manager = manager;
        this.account = account;
        this.series = userSeries;
        this.slotA = slotHolder;
        this.slotB = slotHolder2;
        this.callback = callback;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        this.panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess() {
        this.panel.dismiss();
        // The slot values are read only now, so each must hold a SubscriptionRecord or null by
        // this point; any other type throws ClassCastException.
        ProfileScreen2 profileScreen2 = new ProfileScreen2(this.manager, this.account, this.series, (SubscriptionRecord) this.slotA.value, (SubscriptionRecord) this.slotB.value);
        profileScreen2.callback = this.callback;
        Layouts.debugOverlay.show(profileScreen2);
    }
}
