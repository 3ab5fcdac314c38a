package app.inventory.purchase;

import ui.menu.ChoiceMenu;

/**
 * Screen of one offer: the offer editor shown in a choice menu whose entries act on the offer.
 */
public final class OfferScreen {

    private OfferScreen() {
    }

    /**
     * Holds the offer editor and the choice menu around it; the editor reaches it through its
     * host.
     */
    public static final class OfferEditorOuter {

        public final OfferEditor editor;

        public final ChoiceMenu content;

        public OfferEditorOuter(final OfferEditor editor, final ChoiceMenu content) {
            this.editor = editor;
            this.content = content;
            content.setContentView(editor);
            editor.host = new OfferEditorHost(this);
        }

        /**
         * Host of the offer editor, leading back to the screen that shows it.
         */
        public static final class OfferEditorHost implements OfferEditor.OfferEditorHost {

            public final OfferEditorOuter outer;

            public OfferEditorHost(final OfferEditorOuter outer) {
                this.outer = outer;
            }
        }
    }
}
