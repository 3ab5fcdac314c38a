/*
 * When released, casts the listener to BattleScreen.BattleCallback, asks its screen to select the
 * panel's unit with mode 6, and then resets the panel.
 */
package ui;

import app.battle.BattleScreen;
import app.menu3.Dropdown;

public final class HideAction extends Dropdown.ToggleAdapter
{
    public final ActionPanel.ActionCallback listener;
    public final ActionPanel owner;

    /**
     * 
     * @param owner
     * @param listener
     */
    public HideAction(final ActionPanel owner, final ActionPanel.ActionCallback listener)
    {
        this.owner = owner;
        this.listener = listener;
    }
    
    /**
     * {@inheritDoc}
     */

    @Override
    public void onDeactivate()
    {
        var root = owner.unit;

        ((BattleScreen.BattleCallback) listener).screen.selectUnit(root, 6);
        // The reset follows the selection, so the panel's unit is read before it is cleared.
        ActionPanel.resetPanel(owner);
    }
}
