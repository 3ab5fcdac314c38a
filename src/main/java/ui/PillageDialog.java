/*
 * Builds a scrollable message area above a row holding the pillage and cancel buttons. updateTile
 * stores the settlement and shows its type, and the pillage button reads that field back when
 * pressed. onSubmit routes a submit through the pillage button, and reset empties the dialog.
 */
package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import markup.Translations;
import unit.Unit;

/**
 * Asks whether to pillage a settlement; the pillage button hands the settlement to the listener.
 */
public final class PillageDialog extends BaseDialog {
    public static interface PillageListener extends BaseDialog.Marker {
        void onPillage(Unit target);
    }

    public Unit settlement;

    public final TextBox messageText;
    public final HighlightWidget pillageButton;

    public PillageDialog(AiHost context, final PillageDialog.PillageListener callback) {
        // The listener is handed to BaseDialog as its Marker, and it is also used below for the
        // pillage and cancel calls.
        super(context, callback, Translations.translate("Pillage[i18n]: Pillage"));

        final WeightedLinearLayout mainBody = Layouts.verticalBox();
        setContent(mainBody);

        final WeightedLinearLayout contentGroup = Layouts.verticalBox();
        mainBody.addLastChild(new TreeView(contentGroup), true);

        this.messageText = new TextBox();
        contentGroup.addLastChild(this.messageText, true);

        final WeightedLinearLayout buttonHost = Layouts.horizontalBox();
        mainBody.addLastChild(buttonHost, false);

        this.pillageButton = new HighlightWidget(Translations.translate("Pillage[i18n]: Pillage"), null, true);
        this.pillageButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                // The settlement is copied before close, so the listener gets the value held at
                // the press even if closing resets the dialog.
                final Unit target = PillageDialog.this.settlement;
                PillageDialog.this.close();
                callback.onPillage(target);
            }
        };
        buttonHost.addLastChild(this.pillageButton, true);

        final Dropdown cancelButton = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
        cancelButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                PillageDialog.this.close();
                // Only cancel calls onCancel; the pillage button calls onPillage instead, never
                // both.
                callback.onCancel();
            }
        };
        buttonHost.addLastChild(cancelButton, true);

        // The settlement is already null here, so this call changes nothing and the message box
        // keeps the text it was built with.
        this.updateTile(null);
    }

    /**
     * Shows the settlement to pillage; the same unit again changes nothing.
     */
    public final void updateTile(Unit selected) {
        // The check compares references: an equal but distinct unit still updates the text, and a
        // change to null clears it.
        if (selected != this.settlement) {
            this.settlement = selected;
            if (selected != null) {
                // The text is the unit's type (def), not the unit's own name.
                this.messageText.setText(this.settlement.def.toString());
            } else {
                this.messageText.setText(null);
            }
        }
    }

    @Override
    public final void reset() {
        this.updateTile(null);
    }

    @Override
    public final void onSubmit() {
        // A submit acts as a press of the pillage button, so it hands on whatever settlement is
        // held, null included.
        this.pillageButton.click();
    }
}
