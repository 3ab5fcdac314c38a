/*
 * Confirmation dialog with a message and two buttons. The caller sets unit and then calls refresh,
 * because setting the field alone redraws nothing. The message names the unit's target, and Enter
 * works like the abort button. What abort does is left to ApplySettingsAction, which is given this
 * dialog, the host and the callback. Cancel only closes the dialog, and the callback is not handed
 * to it.
 */
package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.model3.Unit;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import markup.Translations;

/**
 * Asks whether to abort the nation's current research; the abort button clears it and tells the
 * listener.
 */
public final class AbortResearchDialog extends BaseDialog {
    public interface AbortResearchListener {
        void run();
    }

    public Unit unit;

    public final TextBox messageText;
    public final HighlightWidget abortButton;

    public AbortResearchDialog(AiHost context, AbortResearchListener callback) {
        super(context, null, Translations.translate("AbortResearch[i18n]: Abort Research"));

        final WeightedLinearLayout mainBody = Layouts.verticalBox();
        setContent(mainBody);

        final WeightedLinearLayout contentGroup = Layouts.verticalBox();
        // The message sits in a TreeView that takes the free height, while the button row below
        // keeps its natural size.
        mainBody.addLastChild(new TreeView(contentGroup), true);

        this.messageText = new TextBox();
        contentGroup.addLastChild(this.messageText, true);

        final WeightedLinearLayout buttonHost = Layouts.horizontalBox();
        mainBody.addLastChild(buttonHost, false);

        this.abortButton = new HighlightWidget(Translations.translate("AbortResearch[i18n]: Abort Research"), null, true);
        // The callback reaches the action only through this listener; the dialog itself never
        // calls it.
        this.abortButton.listener = new ApplySettingsAction(this, context, callback);
        buttonHost.addLastChild(this.abortButton, true);

        final Dropdown cancelButton = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
        // Cancel closes the dialog and does not notify the callback.
        cancelButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                AbortResearchDialog.this.close();
            }
        };
        buttonHost.addLastChild(cancelButton, true);

        // At construction unit is still null, so this leaves the message empty.
        this.refresh();
    }

    /**
     * Shows the research of the unit; without a unit or a research the message stays empty.
     */
    @Override
    public final void refresh() {
        // Both a unit and its target are needed; the target's name is translated before it is put
        // into the question.
        if (this.unit != null && this.unit.target != null) {
            this.messageText.setText(Translations.translateFormat("AbortResearchX[i18n]: Abort the research of {0}?", Translations.translate(this.unit.target.name)));
        } else {
            this.messageText.setText(null);
        }
    }

    @Override
    public final void onSubmit() {
        // Enter goes through the abort button's click, so it runs the same listener as a press.
        this.abortButton.click();
    }
}
