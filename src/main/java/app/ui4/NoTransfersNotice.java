package app.ui4;

import app.layout2.PaddedBox;
import app.ui6.Layouts;
import app.ui8.TextBox;
import markup.Translations;

/**
 * Centred line shown in place of the transfer list when there are no transfers.
 */
public final class NoTransfersNotice extends PaddedBox {

    public NoTransfersNotice() {
        super(8, Layouts.alignCenter(new TextBox(Translations.translate("NoTransfers[i18n]: No transfers."))));
    }
}
