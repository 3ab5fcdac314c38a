/*
 * Keeps one unit in selected. setSelectedRelation stores it, and refresh then rewrites the text,
 * the type button's label and its enabled state from it, so every change of unit goes through
 * refresh. The type button reports the unit's type only while selectable and a unit is set. The
 * close button always closes and cancels, and reset returns to the empty state.
 */
package ui;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import markup.Translations;
import unit.Unit;
import unit.UnitType;

/**
 * Inspect dialog of a unit: shows the unit and its type; while selectable, a press on the type hands
 * it to the listener.
 */
public final class RelationInfoPanel extends BaseDialog {

    /**
     * Hears the type picked in the dialog, or that the dialog was cancelled.
     */
    public interface RelationInfoPanelListener extends Marker {

        void onChange(UnitType relation);
    }

    /**
     * This is the same object BaseDialog receives, kept with its own type so onChange can be
     * called on it.
     */
    public final RelationInfoPanelListener relationListener;
    /** Whether a press on the type hands it on. */
    public final boolean selectable;
    public final TextBox infoText;
    public final HighlightWidget typeButton;
    /** The unit shown, or null when the dialog is empty. */
    public Unit selected;

    public RelationInfoPanel(final AiHost host, final RelationInfoPanelListener listener, final boolean selectable) {
        super(host, listener, Translations.translate("Inspect[i18n]: Inspect"));
        this.relationListener = listener;
        this.selectable = selectable;
        final WeightedLinearLayout layout1 = Layouts.verticalBox();
        setContent(layout1);

        this.infoText = new TextBox();
        layout1.addLastChild(new TreeView(this.infoText), true);

        final WeightedLinearLayout layout2 = Layouts.horizontalBox();
        layout1.addLastChild(layout2, false);
        this.typeButton = new HighlightWidget(null, null, true);
        this.typeButton.listener = new Dropdown.ToggleAdapter() {

            @Override
            public void onDeactivate() {
                // This guard repeats the enabled rule from refresh, so a press with no unit, or on
                // a dialog that is not selectable, does nothing.
                if (RelationInfoPanel.this.selectable && RelationInfoPanel.this.selected != null) {
                    // The type is read before close, so it comes from the unit shown at the press.
                    final UnitType type = RelationInfoPanel.this.selected.def;
                    RelationInfoPanel.this.close();
                    RelationInfoPanel.this.relationListener.onChange(type);
                }
            }
        };
        layout2.addLastChild(this.typeButton, true);
        final Dropdown closeButton = new HighlightWidget(Translations.translate("Close[i18n]: Close"));
        closeButton.listener = new Dropdown.ToggleAdapter() {

            @Override
            public void onDeactivate() {
                RelationInfoPanel.this.close();
                RelationInfoPanel.this.relationListener.onCancel();
            }
        };
        layout2.addLastChild(closeButton, true);
        // Runs only after both buttons exist, since refresh writes to them. The dialog starts with
        // blank text and a disabled type button.
        setSelectedRelation(null);
    }

    public void setSelectedRelation(final Unit unit) {
        this.selected = unit;
        refresh();
    }

    @Override
    public void refresh() {
        // The base refresh runs first, then this class's fields are redrawn from selected.
        super.refresh();
        final Unit unit = this.selected;
        this.infoText.setText(unit != null ? unit.getName() : null);
        this.typeButton.setLabel(unit != null ? unit.def.toString() : null);
        // For example, selectable false with a unit set still gives DISABLED; only selectable true
        // with a non-null unit enables the button.
        this.typeButton.setEnabledState(this.selectable && unit != null ? EnabledState.ENABLED : EnabledState.DISABLED);
    }

    @Override
    public void reset() {
        // Clearing goes through setSelectedRelation, so the text, label and enabled state are
        // redrawn as well.
        setSelectedRelation(null);
    }
}
