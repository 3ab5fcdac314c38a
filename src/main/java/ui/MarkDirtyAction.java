/*
 * Sets the owning RenameSettlementDialog's updating flag whenever the text field action fires.
 */
package ui;

import app.menu3.TextField;

public final class MarkDirtyAction extends TextField.ActionAdapter {
	public final RenameSettlementDialog owner;

	public MarkDirtyAction(RenameSettlementDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onActivate() {
		this.owner.updating = true;
	}
}
