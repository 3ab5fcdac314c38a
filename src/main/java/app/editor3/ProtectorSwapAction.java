/*
 * Sets the stance chosen in a dropdown between the editor's selected region and another unit, on
 * both sides. PROTECTOR on one side is mirrored as PROTECTORATE on the other and the reverse,
 * while other stances are copied unchanged. Before either of those two stances is set, the link
 * returned by findProtector for the side becoming protected is broken in both directions. When the
 * other unit is the selected region itself, no stance is written, but the owner view is still
 * rebuilt and the screen dismissed.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.model3.Unit;
import app.model3.DiplomaticStance;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;

public final class ProtectorSwapAction extends Dropdown.ToggleAdapter {
    public final ConfigureRelationScreen screen;
    public final Dropdown2 stanceChoice;
    public final ScenarioEditor editor;
    public final Unit other;
    public final ConfigureRelationScreen.ConfigureRelationCallback callback;

    public ProtectorSwapAction(final ConfigureRelationScreen screen, final Dropdown2 stanceChoice, final ScenarioEditor editor, final Unit other, final RelationsScreen.RelationEntry.StanceCallback callback) {
        this.screen = screen;
        this.stanceChoice = stanceChoice;
        this.editor = editor;
        this.other = other;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        // The dropdown's item index is used as an index into DiplomaticStance.allStances.
        final DiplomaticStance startStance = DiplomaticStance.allStances[this.stanceChoice.selectedIndex];
        if (!this.editor.getSelectedRegion().equals(this.other)) {
            if (startStance == DiplomaticStance.PROTECTOR) {
                Unit secondUnit = this.editor.getSelectedRegion().armor.findProtector();

                if (secondUnit != null) {
                    this.editor.getSelectedRegion().armor.breakProtection(secondUnit);
                    secondUnit.armor.breakProtection(this.editor.getSelectedRegion());
                }
            } else if (startStance == DiplomaticStance.PROTECTORATE) {
                Unit secondUnit = this.other.armor.findProtector();

                if (secondUnit != null) {
                    this.other.armor.breakProtection(secondUnit);
                    secondUnit.armor.breakProtection(this.other);
                }
            }

            this.editor.getSelectedRegion().armor.setStance(this.other, startStance, false);
            // Each direction's counter for the pair is reset to 0 together with the new stance.
            this.editor.getSelectedRegion().armor.setCounter(0, this.other);
            DiplomaticStance secondStance;

            // For example, choosing PROTECTOR for the selected region toward B gives B
            // PROTECTORATE toward the selected region.
            if (startStance == DiplomaticStance.PROTECTOR) {
                secondStance = DiplomaticStance.PROTECTORATE;
            } else if (startStance == DiplomaticStance.PROTECTORATE) {
                secondStance = DiplomaticStance.PROTECTOR;
            } else {
                secondStance = startStance;
            }

            this.other.armor.setStance(this.editor.getSelectedRegion(), secondStance, false);
            this.other.armor.setCounter(0, this.editor.getSelectedRegion());
            this.editor.refresh();
        }

        ((RelationsScreen.RelationEntry.StanceCallback) this.callback).parent.owner.rebuild();
        // The rebuild and dismiss run whether or not a stance was written.
        this.screen.dismiss();
    }
}
