package app.diplomacy2;

import ai.AiHost;
import app.menu3.Dropdown2;
import app.model3.Pair;
import app.ui9.EnabledState;
import app.usage.Subject;

/*
 * A callback which updates the selection state based on changes to the user's
 * matter selection, action and offer value.
 */
public final class SelectionStateUpdater implements Dropdown2.DropdownListener {

	public final GameScreen controller;
	public final AiHost context;

	public SelectionStateUpdater(GameScreen controller, AiHost context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public final void onChange() {
		// The button is disabled first, so every early return below leaves sending blocked until
		// all checks pass.
		controller.sendButton.setEnabledState(EnabledState.DISABLED);

		int si = controller.supportList.selectedIndex;
		if (si < 0)
			return;
		int ai = controller.actionSelect.selectedIndex;
		if (ai < 0)
			return;

		// A non-positive amount never enables sending.
		if (controller.supportBox.position <= 0)
			return;

		Pair.RemoteEvent.RemoteEventKind action = (Pair.RemoteEvent.RemoteEventKind) controller.optionList.get(ai);
		if (action == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER) {
			Subject selection;
			// Index 0 of the support list stands for the world selection, and later entries map to
			// matter index si - 1.
			if (si == 0)
				selection = context.getWorld().getSelection();
			else
				selection = context.getWorld().getMatterAt(si - 1);
			int health = context.getRules().getHealth(selection);
			// If offering anything more than zero, ensure valid offer value.
			if (controller.supportBox.position > health)
				return;
		}

		controller.sendButton.setEnabledState(EnabledState.ENABLED);
	}
}
