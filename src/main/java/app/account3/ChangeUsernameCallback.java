/*
 * Handles the reply to a username check and, when the name is free, saves the account under the
 * new name. dispatchSuccess receives a Boolean that is true when the name is taken. It dismisses
 * the wait panel, then does one of four things: reports the clash, reports a missing identity,
 * starts the change directly, or shows PayWithCoinsPage with the coin cost and a ReloadListener
 * wrapping this callback. startUsernameChange writes the renamed account through a CacheWriteTask.
 * On success it updates the saved login name when the renamed account is the logged-in one,
 * requests fresh account details and then notifies the listener.
 */
package app.account3;

import account.Account;
import account.UserId;
import app.account2.RewardBalance;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.inventory.purchase.PayWithCoinsPage;
import markup.MarkupUtils;
import markup.Translations;
import app.remote.session.SessionListener;
import app.render4.Callback;
import app.render4.ProgressListener;
import app.render4.VoidCallback;
import app.session3.CacheWriteTask;
import app.session3.UserManager;
import app.time.Session;
import app.ui6.ErrorDialogs;

public final class ChangeUsernameCallback extends Callback.MainThreadCallback {
    public final ErrorDialogs.LabelPanel panel;
    public final ManagerSet manager;
    public final Account account;
    public final String newName;
    /**
     * Notified through onDone only at the end of a successful write in startUsernameChange;
     * failures never reach it.
     */
    public final ProgressListener listener;

    public ChangeUsernameCallback(ErrorDialogs.LabelPanel labelPanel, ManagerSet manager, Account account, String newName, ProgressListener renameCallback) {
        this.panel = labelPanel;
        this.manager = manager;
        this.account = account;
        this.newName = newName;
        this.listener = renameCallback;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        this.panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess(Object obj) {
        // A result that is not a Boolean throws ClassCastException here, and a null result throws
        // NullPointerException at the unboxing below.
        Boolean taken = (Boolean) obj;
        this.panel.dismiss();
        if (taken.booleanValue()) {
            ErrorDialogs.showErrorMessage(Translations.translate("UsernameAlreadyTakenETC[i18n]: Username is already taken."), null);
            return;
        }
        ManagerSetImpl c1 = (ManagerSetImpl) this.manager;
        if (!c1.network.userManager.hasIdentity()) {
            ErrorDialogs.showErrorMessage(Translations.translate("NotLoggedInETC[i18n]: Not logged in."), null);
            return;
        }
        RewardBalance balance = c1.store.getCurrency();
        // A cost of zero or less means the change is free, so no payment page is shown.
        if (balance.usernameChangeCost <= 0L) {
            startUsernameChange();
        } else if (c1.network.userManager.loginUser.createdAt.millis >= Session.now() - balance.dayLengthMillis) {
            startUsernameChange();
        } else {
            PayWithCoinsPage.show(MarkupUtils.sanitize(Translations.translate("NameAlterCostDetailETC[i18n]: You need to spend coins in order to {TINT:ff11beff}change the username{/TINT}. Please confirm if you would like to continue.")), balance.usernameChangeCost, new ReloadListener(this));
        }
    }

    /**
     * Shows its own wait panel, sets name and title to newName, clears localizedTitle and locale,
     * and hands the account to the session delegate inside a CacheWriteTask.
     */
    public final void startUsernameChange() {
        ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("changing[i18n]: changing", new StringBuilder(), "...", false);
        Account account = (Account) Account.SERIALIZER.copy(this.account);
        account.title = account.name = this.newName;
        account.localizedTitle = null;
        account.locale = null;
        UserManager manager = ((ManagerSetImpl) this.manager).network.userManager;
        // Completion for the write; both paths dismiss the wait panel shown at the start of this
        // method before doing anything else.
        VoidCallback.MainThreadVoidCallback main = new VoidCallback.MainThreadVoidCallback() {
            @Override
            public final void dispatchFailure(Exception e) {
                panel.dismiss();
                ErrorDialogs.showErrorPopup(e, null);
            }

            @Override
            public final void dispatchSuccess() {
                panel.dismiss();
                ChangeUsernameCallback outer = ChangeUsernameCallback.this;
                // The null check on the principal guards the equals call below, which compares it
                // with the user of the account this callback was built with.
                UserId principal = ((ManagerSetImpl) outer.manager).network.userManager.getPrincipal();
                ManagerSet manager2 = outer.manager;
                // the saved login name follows when the renamed account is the one logged in
                if (principal != null && ((ManagerSetImpl) manager2).network.userManager.getPrincipal().equals(outer.account.user) && ((ManagerSetImpl) manager2).firstPart.getLoginUsername() != null) {
                    ((ManagerSetImpl) manager2).firstPart.setLoginUsername(outer.newName);
                }
                ((ManagerSetImpl) manager2).network.userManager.requestAccountDetails(VoidCallback.DEFAULT);
                // Runs last, after the account-detail request has been issued.
                outer.listener.onDone();
            }
        };
        ((SessionListener) manager.delegate).handleNotice(new CacheWriteTask(manager, account, main), account);
    }
}
