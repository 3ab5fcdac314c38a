package ui;

import unit.Unit;

/**
 * Button action that sends the panel's unit to explore unknown territory on its own.
 */
public final class SelectBuildingAction extends EncampAction {
	public SelectBuildingAction(final ActionPanel owner, final ActionPanel.ActionCallback callback) {
		super(owner, callback);
	}

	@Override
	public final void order(final app.diplomacy.Input2 input, final Unit unit) {
		input.hide(unit);
	}
}
