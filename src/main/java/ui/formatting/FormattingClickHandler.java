/*
 * Clicking the link opens formatting help on Layouts.debugOverlay; the clicked text is ignored.
 */
package ui.formatting;

import app.menu3.LinkText;
import app.ui6.Layouts;

public final class FormattingClickHandler implements LinkText.LinkListener {
    @Override
    public final void onLinkClicked(String text) {
        FormattingHelp.open(Layouts.debugOverlay);
    }
}
