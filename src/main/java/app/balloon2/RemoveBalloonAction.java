/*
 * First step of removing a balloon: onChange opens an inquiry alert with Remove and Cancel
 * buttons. The alert gets a RemoveBalloonConfirmListener that keeps this action, and through it
 * the screen.
 */
package app.balloon2;

import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class RemoveBalloonAction implements AudioDialog.AudioDialogCallback {
    public final BalloonEditorScreen screen;

    public RemoveBalloonAction(BalloonEditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChange() {
        // Button order matters: the confirm listener treats choice 0 as Remove, so reordering this
        // array changes which button it reacts to.
        ErrorDialogs.showAlertWithCallback(
                MessageType.INQUIRY,
                Translations.translate("RemoveBalloon[i18n]: Remove Balloon"),
                Translations.translate("RemoveBalloonConfirmETC[i18n]: Do you really want to remove the balloon?"),
                new RemoveBalloonConfirmListener(this),
                new CharSequence[]{
                        Translations.translate("Remove[i18n]: Remove"),
                        Translations.translate("Cancel[i18n]: Cancel")
                }
        );
    }
}
