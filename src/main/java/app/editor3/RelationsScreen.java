package app.editor3;

import app.editor.ScenarioEditor;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.model3.Unit;
import app.save.World;
import app.ui6.Layouts;
import markup.Translations;
import ui.layout.Orientation;

/**
 * The rows of the selected nation's stances toward the other nations of the current scenario.
 */
public final class RelationsScreen extends WeightedLinearLayout {
    public final ScenarioEditor editor;

    public RelationsScreen(final ScenarioEditor editor) {
        super(Orientation.VERTICAL, 8);
        this.editor = editor;
    }

    /**
     * Builds one row for every other nation; with no nation selected the list stays empty.
     */
    public final void rebuild() {
        this.removeAllChildren();
        final Unit selected = this.editor.getSelectedRegion();
        if (selected == null) {
            return;
        }
        final World world = this.editor.getWorld();
        for (int i = 0; i < world.getUnitCount(); i++) {
            final Unit other = world.getUnitAt(i);
            if (!selected.equals(other)) {
                this.addLastChild(new RelationEntry(this, selected, other), false);
            }
        }
    }

    /**
     * One nation with the selected nation's stance toward it and a button to change that stance.
     */
    public static final class RelationEntry extends WeightedLinearLayout {
        public final RelationsScreen owner;
        public final Unit other;

        public RelationEntry(final RelationsScreen owner, final Unit selected, final Unit other) {
            super(Orientation.HORIZONTAL, 3);
            this.owner = owner;
            this.other = other;
            this.addLastChild(Layouts.alignLeft(new TextElement(other.toString())), true);
            this.addLastChild(Layouts.sizedBox(140, 0, Layouts.alignLeft(new TextElement(selected.armor.getStance(other).toString()))), false);
            final Dropdown editButton = new Dropdown(Translations.translate("Edit[i18n]: Edit") + "...");
            editButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    Layouts.debugOverlay.show(new ConfigureRelationScreen(new StanceCallback(RelationEntry.this), owner.editor, other));
                }
            };
            this.addLastChild(Layouts.sizedBox(100, 0, editButton), false);
        }

        /**
         * Leads a stance setup back to the row it was opened from.
         */
        public static final class StanceCallback implements ConfigureRelationScreen.ConfigureRelationCallback {
            public final RelationEntry parent;

            public StanceCallback(final RelationEntry parent) {
                this.parent = parent;
            }
        }
    }
}
