package ui;

import app.error.UncheckedException;
import app.log2.Log2;
import app.menu3.Dropdown;
import unit.Unit;

/**
 * Menu action for an entry with no behaviour yet: selecting it logs an error with an exception for
 * the stack trace, then closes the panel.
 */
public final class UsePowersAction extends Dropdown.ToggleAdapter {

    public final ActionPanel settlement;
    public final ActionPanel.ActionCallback callback;
    public UsePowersAction(ActionPanel settlement, ActionPanel.ActionCallback callback) {
        this.settlement = settlement;
        this.callback = callback;
    }
    @Override
    public final void onDeactivate() {
        Unit unit = settlement.unit;
        Log2.errorCause("Not Available (needs impl.)", new UncheckedException("Missing Implementation"));
        ActionPanel.resetPanel(settlement);
    }
}
