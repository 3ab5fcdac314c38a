/*
 * Builds a confirmation dialog for abandoning a settlement, with a scrolling message area above a
 * row holding the Abandon and Cancel buttons. setSettlement builds the message text from the given
 * settlement, and passing null empties it; reset does the same. Abandon is handled by
 * RemoveRelationAction and Cancel by CancelAbandonAction, and each is given this dialog and the
 * callback. onSubmit clicks the Abandon button, so a submit takes the same path as pressing it.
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

public final class AbandonDialog extends BaseDialog {
    public static interface Listener extends BaseDialog.Marker {
    };

    public Unit settlement;

    public final TextBox messageText;
    public final HighlightWidget abandonButton;
    
    public AbandonDialog(AiHost context, AbandonDialog.Listener callback) {
        super(context, callback, Translations.translate("Abandon[i18n]: Abandon"));

        final WeightedLinearLayout mainBody = Layouts.verticalBox();
        setContent(mainBody);

        final WeightedLinearLayout contentGroup = Layouts.verticalBox();
        mainBody.addLastChild(new TreeView(contentGroup), true);

        this.messageText = new TextBox();
        contentGroup.addLastChild(this.messageText, true);

        final WeightedLinearLayout buttonHost = Layouts.horizontalBox();
        mainBody.addLastChild(buttonHost, false);

        this.abandonButton = new HighlightWidget(Translations.translate("Abandon[i18n]: Abandon"), null, true);
        this.abandonButton.listener = new RemoveRelationAction(this, callback);
        buttonHost.addLastChild(this.abandonButton, true);

        final Dropdown cancelButton = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
        cancelButton.listener = new CancelAbandonAction(this, callback);
        buttonHost.addLastChild(cancelButton, true);

        // settlement is still null here, so the identity check in setSettlement makes this call
        // leave the message text untouched.
        this.setSettlement(null);
    }

    public final void setSettlement(Unit selected) {
        // The check compares references, so passing the same settlement again does not rebuild the
        // text; the message changes only when the selection changes.
        if (selected != this.settlement) {
            this.settlement = selected;
            if (selected != null) {
                this.messageText.setText(Translations.translateFormat("AbandonXETC[i18n]: Abandon the {0}? The settlement will become neutral.", this.settlement.def.toString()));
            } else {
                this.messageText.setText(null);
            }
        }
    }

    @Override
    public final void reset() {
        this.setSettlement(null);
    }

    @Override
    public final void onSubmit() {
        this.abandonButton.click();
    }
}
