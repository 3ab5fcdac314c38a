package app.account3;

import account.Account;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.TextArea;
import app.remote.session.SessionListener;
import app.render4.ProgressListener;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Dialog that changes the login username: Change asks the server whether the entered name is
 * taken, ChangeUsernameCallback then saves it, and the listener hears of the change once saved.
 */
public final class EditUsernameDialog {

    /** Told once the new username is saved. */
    public interface Listener {
        void onChanged();
    }

    /**
     * Shows the dialog with the account's current name; a true headerDisabled keeps the dialog
     * from being closed through its header.
     */
    public static void open(final ManagerSet session, final Account account, final boolean headerDisabled, final Listener listener) {
        final StyleParser fieldStyle = (StyleParser) UiProvider.Holder.instance;
        final TextArea nameField = new TextArea(ConstantNames.newList(fieldStyle, fieldStyle), account.name, 32);
        final StyleParser menuStyle = (StyleParser) UiProvider.Holder.instance;
        final ChoiceMenu dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(menuStyle, menuStyle),
                Translations.translate("LoginUsername[i18n]: Login Username"),
                new CharSequence[] {Translations.translate("Change[i18n]: Change")});
        dialog.setContentView(Layouts.sized(400, 120, Layouts.withPadding(8, nameField)));
        dialog.setDisabled(headerDisabled);
        dialog.listener = new ChoiceMenu.OnChoiceListener() {
            @Override
            public void onChoose(int index) {
                if (index == 0) {
                    final String name = ((StringBuilder) nameField.getText()).toString();
                    final ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("checking[i18n]: checking", new StringBuilder(), "...", false);
                    final ChangeUsernameCallback check = new ChangeUsernameCallback(panel, session, account, name, new ProgressListener.MainThreadProgressListener() {
                        @Override
                        public void dispatchDone() {
                            dialog.dispatchAction();
                            if (listener != null) {
                                listener.onChanged();
                            }
                        }
                    });
                    ((SessionListener) ((ManagerSetImpl) session).network.userManager.delegate).confirmPrompt(check, name);
                }
            }

            @Override
            public void onAction() {
            }
        };
        Layouts.debugOverlay.show(dialog);
    }
}
