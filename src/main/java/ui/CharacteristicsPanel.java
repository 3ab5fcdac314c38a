/*
 * Shows one estate of one settlement. setEstate stores the pair and calls refresh only when either
 * one changes, and refresh fills in the title, the description, the upkeep and output rows and
 * whether Demolish is enabled. The rows are built once in the constructor, and refresh only sets
 * their amounts, labels and visibility. Demolish closes the dialog and then hands the estate to
 * the listener's onEntityChosen. Cancel closes the dialog and then calls onCancel.
 */
package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.usage.Subject;
import game.data.Estate;
import markup.Translations;
import unit.Unit;

/**
 * Dialog with the characteristics of one estate of a settlement: its description, the upkeep it
 * takes and the output it gives each turn. Demolish hands the estate to the listener while the
 * settlement holds it.
 */
public final class CharacteristicsPanel extends BaseDialog {

    public interface EntityListener extends BaseDialog.Marker {
        void onEntityChosen(Estate estate);
    }

    /**
     * Both fields are compared by identity in setEstate, so changing them directly skips the
     * redraw.
     */
    public Unit settlement;
    public Estate estate;
    public final TextBox description;
    public final WeightedLinearLayout upkeepBox;
    public final AmountPanel upkeepBar;
    public final WeightedLinearLayout outputBox;
    public final TextBox outputLabel;
    public final AmountPanel outputBar;
    public final HighlightWidget demolishButton;

    public CharacteristicsPanel(final AiHost game, final EntityListener listener) {
        super(game, listener, Translations.translate("Characteristics[i18n]: Characteristics"));
        final WeightedLinearLayout layout = Layouts.verticalBox();
        setContent(layout);

        this.description = new TextBox();
        layout.addLastChild(new TreeView(this.description), true);

        final WeightedLinearLayout rows = Layouts.verticalBox();
        layout.addLastChild(new ScrollFrame(rows, Translations.translate("Characteristics[i18n]: Characteristics")), false);
        // The selection is read once here just to build the upkeep label, whose text is never set
        // again; refresh reads the selection afresh each time.
        final Subject money = game.getWorld().getSelection();

        this.upkeepBox = Layouts.horizontalBox();
        rows.addLastChild(this.upkeepBox, false);
        this.upkeepBox.addLastChild(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("UpkeepX[i18n]: Upkeep {0}",
                new Object[] { money.toString() }, new StringBuilder(), ": "), 0xFF989898, false), false);
        this.upkeepBox.addLastChild(Layouts.spacer(), true);
        this.upkeepBar = new AmountPanel(game, null, false);
        this.upkeepBox.addLastChild(this.upkeepBar, false);

        this.outputBox = Layouts.horizontalBox();
        rows.addLastChild(this.outputBox, false);
        // Starts with no text; refresh fills it with the name of the output resource.
        this.outputLabel = new TextBox(null, 0xFF989898, false);
        this.outputBox.addLastChild(this.outputLabel, false);
        this.outputBox.addLastChild(Layouts.spacer(), true);
        this.outputBar = new AmountPanel(game, null, false);
        this.outputBox.addLastChild(this.outputBar, false);

        final WeightedLinearLayout toolbox = Layouts.horizontalBox();
        layout.addLastChild(toolbox, false);
        this.demolishButton = new HighlightWidget(Translations.translate("Demolish[i18n]: Demolish"), null, true);
        this.demolishButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                // The estate is read into a local before close(), so the listener receives the
                // estate shown when the button was pressed, whatever closing does to the field.
                final Estate chosen = CharacteristicsPanel.this.estate;
                CharacteristicsPanel.this.close();
                listener.onEntityChosen(chosen);
            }
        };
        toolbox.addLastChild(this.demolishButton, true);
        final HighlightWidget cancelButton = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
        cancelButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                CharacteristicsPanel.this.close();
                // The dialog is closed before the listener hears of the cancel, the same order
                // Demolish uses.
                listener.onCancel();
            }
        };
        toolbox.addLastChild(cancelButton, true);
        // Both fields are null here, so this takes the empty branch: default title and Demolish
        // disabled.
        refresh();
    }

    /**
     * Shows the estate of the settlement; nothing is redrawn when both are already shown.
     */
    public final void setEstate(final Unit settlement, final Estate estate) {
        // The comparison is by reference, so passing the same settlement and estate again does
        // nothing; a change inside the same estate needs a direct refresh call.
        if (settlement != this.settlement || estate != this.estate) {
            this.settlement = settlement;
            this.estate = estate;
            refresh();
        }
    }

    @Override
    public final void reset() {
        // Clearing both fields differs from the stored pair unless it is already empty, so this
        // redraws the empty state.
        setEstate(null, null);
    }

    @Override
    public final void refresh() {
        // The base refresh runs first, and the panel's own fields are then set over it.
        super.refresh();
        final Estate estate = this.estate;
        if (estate != null) {
            setTitle(Translations.translate(estate.name));
            this.description.setText(Translations.translate(estate.description));
            final Subject money = this.parent.getWorld().getSelection();
            if (estate.consumes(money)) {
                // Upkeep is shown as a negative amount: an estate consuming 5 shows -5 on the bar.
                this.upkeepBar.setAmount(-estate.getConsumptionAmount(money));
                this.upkeepBox.setVisibility(VisibilityState.VISIBLE);
            } else {
                // The row is hidden when the estate uses none of the selected resource.
                this.upkeepBox.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            if (estate.isProducing()) {
                // An estate with no output resource gives money.
                final Subject output = estate.output != null ? estate.output : money;
                // The label names the output resource, or the selected resource for an estate with
                // no output of its own.
                this.outputLabel.setText(androidx.activity.result.ScreenHelpers.appendTranslationFormat("OutputX[i18n]: Output {0}",
                        new Object[] { output.toString() }, new StringBuilder(), ": "));
                this.outputBar.setAmount(estate.production);
                this.outputBox.setVisibility(VisibilityState.VISIBLE);
            } else {
                this.outputBox.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            // Only an estate the settlement holds can be demolished.
            final boolean held = this.settlement != null && this.settlement.hasCiv && this.settlement.civ.isSupported(estate);
            // Enabled only when the settlement has a civ that supports this estate; a null
            // settlement, or one without a civ, leaves it disabled.
            this.demolishButton.setEnabledState(held ? EnabledState.ENABLED : EnabledState.DISABLED);
        } else {
            setTitle(Translations.translate("Characteristics[i18n]: Characteristics"));
            this.description.setText(null);
            // The bars are zeroed, but the rows keep the visibility the last estate gave them.
            this.upkeepBar.setAmount(0);
            this.outputBar.setAmount(0);
            this.demolishButton.setEnabledState(EnabledState.DISABLED);
        }
    }
}
