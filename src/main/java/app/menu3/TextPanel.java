package app.menu3;

import account.Account;

/**
 * Parts of a panel showing a text its viewer may edit.
 */
public final class TextPanel {

    private TextPanel() {
    }

    /**
     * Edit action of a shown text: the element showing the text and the account of the viewer it
     * is shown for.
     */
    public static final class EditAction {
        public final TextElement target;
        public final Account source;

        public EditAction(final TextElement target, final Account source) {
            this.target = target;
            this.source = source;
        }
    }
}
