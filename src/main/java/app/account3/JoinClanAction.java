/*
 * Handles deactivation of this dropdown toggle by asking the user to confirm a request to join the
 * clan shown in the profile view. Only the first button sends anything. It shows a please-wait
 * panel and sends a transfer request with the viewed user as the clan and the session principal as
 * the requester. On success the dropdown is disabled and a status message is shown. On failure an
 * error popup appears, and the wait panel is dismissed first in both cases.
 */
package app.account3;

import account.UserId;
import app.remote.session.SessionListener;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;
import app.render4.VoidCallback;
import app.session3.UserManager;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import markup.Translations;

public final class JoinClanAction extends Dropdown.ToggleAdapter {
    public final ProfileDialog.Owner view;
    public final Dropdown dropdown;

    public JoinClanAction(ProfileDialog.Owner view, Dropdown dropdown) {
        super();
        this.view = view;
        this.dropdown = dropdown;
    }

    @Override
    public final void onDeactivate() {
        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("JoinClan[i18n]: Join Clan"),
                Translations.translate("JoinClanETC[i18n]: Do you really want to request to join the clan?"), new ErrorDialogs.Callback() {
                    @Override
                    public final void onChoice(int index) {
                        // index 0 is the "Petition" button
                        if (index == 0) {
                            // The request callback below captures this panel and must dismiss it
                            // on either outcome, or it stays on screen.
                            ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("joining[i18n]: joining", new StringBuilder(), "...", false);
                            UserManager userManager = ((ManagerSetImpl) view.managers).network.userManager;
                            VoidCallback.MainThreadVoidCallback requestCallback = new VoidCallback.MainThreadVoidCallback() {
                                @Override
                                public final void dispatchFailure(Exception error) {
                                    progress.dismiss();
                                    ErrorDialogs.showErrorPopup(error, null);
                                }

                                @Override
                                public final void dispatchSuccess() {
                                    progress.dismiss();
                                    // The dropdown is disabled only after the request succeeds, so
                                    // a failure leaves it usable for another try.
                                    dropdown.setEnabledState(EnabledState.DISABLED);
                                    ((ManagerSetImpl) view.managers).getStatus().showMessage(Translations.translate("MembershipRequested[i18n]: Membership Requested"));
                                }
                            };
                            UserId clan = view.user;
                            UserId user = ((ManagerSetImpl) view.managers).network.userManager.getPrincipal();
                            ((SessionListener) userManager.getService()).onTransfer(requestCallback, clan, user);
                        }
                    }

                    // Dismissing the alert sends nothing, just like choosing Cancel at index 1 in
                    // onChoice.
                    @Override
                    public final void onCancel() {
                    }
                },
                new CharSequence[]{Translations.translate("Petition[i18n]: Petition"), Translations.translate("Cancel[i18n]: Cancel")});
    }
}
