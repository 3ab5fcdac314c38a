/*
 * When released, hides the rename dialog first and then tells the listener that the rename was
 * cancelled.
 */
package ui;

import app.menu3.Dropdown;

public final class CancelAction extends Dropdown.ToggleAdapter
{
    public final RenameSettlementDialog owner;
    public final RenameSettlementDialog.RenameSettlementListener action;

    /**
     *
     * @param owner
     * @param runnable
     */
    public CancelAction(RenameSettlementDialog owner, RenameSettlementDialog.RenameSettlementListener runnable)
    {
        this.owner = owner;
        this.action = runnable;
    }
    
    /**
     * {@inheritDoc}
     */

    @Override
    public void onDeactivate()
    {
        owner.hide();
        this.action.onCancel();
    }
}
