/*
 * Runs when its toggle deactivates and prepares the money-distribution dialog held in the policy
 * panel. It dismisses a tutorial overlay and computes the CollateralDamage cost for the player's
 * nation, then shows that cost as a negative amount and disables the party button if it exceeds
 * the player's health. It sets the happiness bar to 10, shows the happiness and effect rows, and
 * finally shows the dialog.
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
import game.action.CollateralDamage;
import ui.DistributeMoneyDialog;

public final class TradeStateUpdate extends Dropdown.ToggleAdapter
{
    public final PolicyPanel host;

    @Override
    public final void onDeactivate()
    {
        Overlays.dismissOne(TutorialScenarios.flag146, null);

        DistributeMoneyDialog ed = this.host.distributeSlot;

        HighlightWidget b1 = ed.partyButton;
        // The button is re-enabled first, so it stays disabled only when the cost check below
        // fails.
        b1.setEnabledState(EnabledState.ENABLED);

        GameView view = ed.parent;

        int col = CollateralDamage.computeCost((World) view.getWorld(), view.getRules());

        ContainerBase bc2 = ed.costPanel;

        // Example: a cost of 25 with health 10 shows -25 and disables the button; with health 30
        // the button stays enabled. A cost of 0 or less hides the cost panel.
        if (col > 0) {
            bc2.setVisibility(VisibilityState.VISIBLE);

            AmountPanel jd = ed.costBar;
            jd.setAmount(-col);

            int col2;
            if (col > view.getRules().health) {
                b1.setEnabledState(EnabledState.DISABLED);
                col2 = -40960;
            } else {
                col2 = -3092272;
            }
            jd.setColor(col2);
        } else {
            bc2.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        // The happiness bar always gets the fixed value 10 here.
        long value = 10;
        ed.happinessBar.setValue(value);
        VisibilityState v = VisibilityState.VISIBLE;
        ed.happinessPanel.setVisibility(v);
        ed.effectRow.setVisibility(v);

        // The dialog is shown only after all of its fields have been set.
        Layouts.debugOverlay.show(this.host.distributeSlot);
    }

    public TradeStateUpdate(PolicyPanel host)
    {
        super();
        this.host = host;
    }
}
