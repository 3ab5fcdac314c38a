/*
 * When released, hides the rename dialog, reads its selected province and the trimmed text of its
 * name field, and passes both to the listener's onRename.
 */
package ui;

import app.menu3.Dropdown;

/**
 * Confirms the new settlement name.
 */

public final class RenameConfirmAction extends Dropdown.ToggleAdapter
{
    public final RenameSettlementDialog.RenameSettlementListener listener;
    public final RenameSettlementDialog owner;

    /**
     * Creation
     * @param owner
     * @param listener
     */

    public RenameConfirmAction(RenameSettlementDialog owner, RenameSettlementDialog.RenameSettlementListener listener)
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
        owner.hide();
        final var settlement = owner.selectedProvince;
        // trim strips leading and trailing whitespace, so "  Oakford " is reported as "Oakford".
        final var trim = owner.nameField.getText().toString().trim();

        this.listener.onRename(settlement, trim);
    }
}
