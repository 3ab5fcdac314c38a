/*
 * On each hover update, sets the enabled state of the owner dialog's renameButton field rather
 * than of this widget itself.
 */
package ui;

import graphics.FrameEvent;
import app.menu3.TextField;
import app.ui8.HighlightWidget;
import app.ui9.EnabledState;

// === CONFIRM BUTTON ===
public final class ConfirmButton extends HighlightWidget {
    public final RenameSettlementDialog owner;

    public ConfirmButton(RenameSettlementDialog renameSettlementDialog, String label) {
        super(label, null, true);
        this.owner = renameSettlementDialog;
    }

    @Override
    public final void updateHover(FrameEvent event) {
        RenameSettlementDialog renameSettlementDialog = this.owner;
        boolean canRename = renameSettlementDialog.canRename;
        HighlightWidget highlightWidget = renameSettlementDialog.renameButton;
        // Enabled only when renaming is allowed, the name field has non-empty text and updating is
        // set. For example, canRename true, text "Oak" and updating false leaves the button
        // disabled.
        if (!canRename) {
            highlightWidget.setEnabledState(EnabledState.DISABLED);
        } else {
            TextField textInputBox = renameSettlementDialog.nameField;
            // The text is cast to StringBuilder, so a name field returning any other CharSequence
            // throws ClassCastException here.
            if (textInputBox.getText() != null && ((StringBuilder)textInputBox.getText()).length() > 0 && renameSettlementDialog.updating) {
                highlightWidget.setEnabledState(EnabledState.ENABLED);
            } else {
                highlightWidget.setEnabledState(EnabledState.DISABLED);
            }
        }
    }
}
