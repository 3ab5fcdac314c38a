/*
 * Second step of the erase confirmation. Picking Erase (choice 0) in the first alert shows a
 * warning alert with Erase Forever and Cancel, and its answer goes to a FinalWarningListener.
 * Cancel or any other choice ends the chain here.
 */
package app.account3;

import markup.Translations;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;

public final class EraseWarningListener implements ErrorDialogs.Callback {
    public final FirstEraseDialogAction dialogAction;

    public EraseWarningListener(FirstEraseDialogAction firstEraseDialogAction) {
        this.dialogAction = firstEraseDialogAction;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onChoice(int choice) {
        if (choice == 0) {
            ErrorDialogs.showAlertWithCallback(MessageType.WARNING, Translations.translate("PermanentlyEraseForever[i18n]: Erase Forever"), Translations.translate("PermanentlyEraseForeverETC[i18n]: You will {LINE}never{/LINE} be able to use this account again. Do you really want to continue and erase the account forever?"), new FinalWarningListener(this), new CharSequence[]{Translations.translate("EraseForever[i18n]: Erase Forever"), Translations.translate("Cancel[i18n]: Cancel")});
        }
    }
}
