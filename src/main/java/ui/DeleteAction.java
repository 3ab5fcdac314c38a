/*
 * When released, passes the panel's current unit to the listener's onDelete and then resets the
 * panel. The listener must be a BattleScreen.BattleCallback, since it is cast to that type.
 */
package ui;

import app.menu3.Dropdown;

public final class DeleteAction extends Dropdown.ToggleAdapter
{
    public final ActionPanel.ActionCallback listener;
    public final ActionPanel owner;

    /**
     * 
     * @param owner
     * @param listener
     */

    public DeleteAction(final ActionPanel owner, final ActionPanel.ActionCallback listener)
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
        var target = owner.unit;

        ((app.battle.BattleScreen.BattleCallback) listener).onDelete(target);

        // The reset runs after the delete callback, so the callback still sees the unit before the
        // panel is cleared.
        ActionPanel.resetPanel(owner);
    }
}
