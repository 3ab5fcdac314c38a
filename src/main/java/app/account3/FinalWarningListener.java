/*
 * Third step of the confirmation. Choice 0 shows a failure-styled final alert asking the user to
 * agree to permanent erasure, and EraseProgressListener handles its answer. The Cancel label is
 * padded with three spaces on each side and placed between shift-right and shift-left animated
 * markers, each given 140L.
 */
package app.account3;

import markup.MarkupUtils;
import markup.Translations;
import text.animation.AnimatedText;
import app.text.markup.AnimatedMarkup;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;

public final class FinalWarningListener implements ErrorDialogs.Callback {
    public final EraseWarningListener warningListener;

    public FinalWarningListener(EraseWarningListener eraseWarningListener) {
        this.warningListener = eraseWarningListener;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onChoice(int choice) {
        if (choice == 0) {
            // Button order matters: EraseProgressListener treats index 0 as Erase Forever, so
            // Cancel must stay second.
            ErrorDialogs.showAlertWithCallback(MessageType.FAILURE, MarkupUtils.sanitize(Translations.translate("PermanentlyEraseForeverFinalWarning[i18n]: {LINE}Final Warning{/LINE}: Erase Forever")), Translations.translate("PermanentlyEraseForeverFinalWarningETC[i18n]: I agree to {BOLD}{WINK:ffff2000}permanently erase{/WINK}{/BOLD} all data. {BOLD}{WINK:ffff2000}No recovery{/WINK}{/BOLD} is possible."), new EraseProgressListener(this), new CharSequence[]{Translations.translate("EraseForever[i18n]: Erase Forever"), AnimatedMarkup.animated(AnimatedText.SHIFT_RIGHT, 140L).append("   " + Translations.translate("Cancel[i18n]: Cancel") + "   ").append(AnimatedMarkup.animated(AnimatedText.SHIFT_LEFT, 140L))});
        }
    }
}
