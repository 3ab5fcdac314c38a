/*
 * Keeps a help text and, on each press of the button, shows it in a default-type message dialog
 * under the translated Info title.
 */
package app.ui8;

import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

/**
 * Small "?" button that opens its help text in a message dialog.
 */
public final class TitledInput extends HighlightWidget {
    public final CharSequence text;

    public TitledInput(final CharSequence text) {
        super("?");
        // The field is final, so every press shows the text given here.
        this.text = text;
        this.listener = new ToggleAdapter() {
            @Override
            public void onDeactivate() {
                ErrorDialogs.showMessage(MessageType.DEFAULT, Translations.translate("Info[i18n]: Info"), TitledInput.this.text);
            }
        };
    }
}
