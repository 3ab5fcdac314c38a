/*
 * Dropdown handler that starts the erase flow. onDeactivate shows the first inquiry alert with
 * Erase and Cancel, passing an EraseWarningListener that keeps this action; later steps reach the
 * erase item through its item field.
 */
package app.account3;

import markup.Translations;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;

public final class FirstEraseDialogAction extends Dropdown.ToggleAdapter {
    public final EraseAccountPage.EraseAccountItem item;

    public FirstEraseDialogAction(EraseAccountPage.EraseAccountItem eraseAccountItem) {
        this.item = eraseAccountItem;
    }

    @Override
    public final void onDeactivate() {
        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("PermanentlyErase[i18n]: Permanently Erase"), Translations.translate("PermanentlyEraseETC[i18n]: Do you really want to permanently erase the account?\n\n{LINE}IMPORTANT{/LINE}: You will never be able to use this account again. Any purchases associated with the account will be lost also."), new EraseWarningListener(this), new CharSequence[]{Translations.translate("Erase[i18n]: Erase"), Translations.translate("Cancel[i18n]: Cancel")});
    }
}
