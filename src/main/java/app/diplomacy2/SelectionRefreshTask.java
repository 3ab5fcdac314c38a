package app.diplomacy2;

import ai.AiHost;
import app.menu3.Dropdown;

/*
 * A callback which selects the panel's value in the callback
 * and applies it.
 */
public final class SelectionRefreshTask extends Dropdown.ToggleAdapter {

	public final RequestView panel;
	public final AiHost context;

	public SelectionRefreshTask(RequestView panel, AiHost context) {
		this.panel = panel;
		this.context = context;
	}

	/**
	 * Selects and applies the panel's turn, but only when a turn and a callback are both present.
	 */
	@Override
	public final void onDeactivate() {
		if (panel.turn != null) {
			if (context.getCallback() != null) {
				context.getCallback().setSink(panel.turn);
				context.getCallback().apply();
			}
		}
	}
}
