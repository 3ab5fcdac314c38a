package ui;

import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.ui9.EnabledState;
import game.data.Estate;

/**
 * Select new unit.
 * 
 */
public final class SelectAction extends Dropdown.ToggleAdapter {

	// Action sequence we belong to.
	public final TroopsListPanel.Marker action;

	// Unit to select.
	public final Estate unit;

	// Constructor.
	public SelectAction(UnitRequirement action, Estate unit) {
		this.action = action;
		this.unit = unit;
	}

	@Override
	public final void onDeactivate() {
		final UnitRequirement rec = (UnitRequirement) action;

		Overlays.dismissOne(TutorialScenarios.flag127, null );

		final BuildPanel panel = rec.panel;

		// The entity is shown before the build button state is set.
		panel.showEntity(unit);

		// Enable the build button only if affordable.
		if (unit.canAfford(rec.game.getRules())) {
			panel.buildButton.setEnabledState(EnabledState.ENABLED);
		} else {
			panel.buildButton.setEnabledState(EnabledState.DISABLED);
		}
	}
}
