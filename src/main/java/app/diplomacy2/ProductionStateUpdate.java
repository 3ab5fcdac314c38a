/*
 * Runs when its toggle deactivates and prepares the festival dialog held in the policy panel. It
 * dismisses a tutorial overlay, then prices the action with SupplyCut for the player's nation. It
 * shows that cost as a negative amount and disables the party button when the player cannot pay,
 * sets the population field to 10, makes the population and effect sections visible, and finally
 * shows the dialog.
 */
package app.diplomacy2;

import app.menu3.Dropdown;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.overlay.Overlays;
import app.game2.TutorialScenarios;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.ui6.Layouts;
import app.widget2.ContainerBase;
import app.game4.GameView;
import app.save.World;
import game.action.SupplyCut;
import ui.FertilityFestivalDialog;

public final class ProductionStateUpdate extends Dropdown.ToggleAdapter
{
    public final PolicyPanel host;

    @Override
    public final void onDeactivate()
    {
        Overlays.dismissOne(TutorialScenarios.flag148, null);

        FertilityFestivalDialog ag = this.host.festivalSlot;

        HighlightWidget b1 = ag.partyButton;
        // The button is re-enabled first, so it stays disabled only when the cost check below
        // fails.
        b1.setEnabledState(EnabledState.ENABLED);

        GameView view = ag.parent;

        int sup = SupplyCut.computeCost((World) view.getWorld(), view.getRules());

        ContainerBase bc2 = ag.costPanel;

        // Example: a cost of 30 with health 20 shows -30, disables the button and uses the first
        // color; with health 40 the button stays enabled. A cost of 0 or less hides the cost
        // panel.
        if (sup > 0) {
            bc2.setVisibility(VisibilityState.VISIBLE);

            AmountPanel b = ag.costField;
            b.setAmount(-sup);

            int col2;
            if (sup > view.getRules().health) {
                b1.setEnabledState(EnabledState.DISABLED);
                col2 = -40960;
            } else {
                col2 = -3092272;
            }
            b.setColor(col2);
        } else {
            bc2.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        // The population field always gets the fixed value 10 here.
        long value = 10;
        ag.populationField.setValue(value);
        VisibilityState v = VisibilityState.VISIBLE;
        ag.populationPanel.setVisibility(v);
        ag.effectSection.setVisibility(v);

        // The dialog is shown only after all of its fields have been set.
        Layouts.debugOverlay.show(this.host.festivalSlot);
    }

    public ProductionStateUpdate(PolicyPanel host)
    {
        super();
        this.host = host;
    }
}
