package app.diplomacy2;

import ai.AiHost;
import app.menu3.Dropdown;
import app.ui9.VisibilityState;

/*
 * A callback which updates the selected value in a callback
 * as well as this widget to reflect the new value.
 */
public final class ProgressUpdateTask extends Dropdown.ToggleAdapter {

	public final RequestView panel;
	public final AiHost context;

	public ProgressUpdateTask(RequestView panel, AiHost context) {
		this.panel = panel;
		this.context = context;
	}

	/**
	 * Runs only when the panel has a turn and the host has a callback; otherwise nothing is
	 * applied and the view stays unchanged.
	 */
	@Override
	public final void onDeactivate() {
		if (panel.turn != null) {
			if (context.getCallback() != null) {
				context.getCallback().setSource(panel.turn);
				context.getCallback().apply();

				// The delete button is shown only when the turn's count is at least two below the
				// default channel's count; for example, a channel count of 10 allows counts up to
				// 8.
				boolean enableDelete = panel.turn.time <= context.getWorld().defaultChannel.turn - 2;

				panel.deleteButton.setVisibility(enableDelete ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);

				panel.bind(panel.turn);
			}
		}
	}
}
