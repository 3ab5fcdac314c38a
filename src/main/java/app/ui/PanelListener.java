/*
 * Handles an event editor's delete and apply callbacks for one schedule entry. It reaches the
 * schedule screen and the detail screen through the callback it holds.
 */
package app.ui;

import app.model.Plan;
import app.model.Stop;
import app.profile.Room;
import app.ui.ScheduleScreen.ScheduleScreenImpl.ScheduleScreenImplCallback;

public final class PanelListener implements EventEditorScreen.EventEditorListener {

	public final ScheduleScreenImplCallback callback;

	public PanelListener(ScheduleScreenImplCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDeleted() {
		// Removes this entry's own child widget from the schedule container.
		this.callback.owner.container.removeChild(this.callback.child);
	}

	@Override
	public final void onApplied(Plan plan) {
		ScheduleScreenImplCallback current = this.callback;
		CityDetailScreen detail = current.detail;
		ScheduleScreen.ScheduleScreenImpl owner = current.owner;
		// The template and event type are looked up on the schedule screen from the plan before
		// the detail view is updated.
		Stop template = owner.findTemplate(plan);
		Room eventType = owner.findEventType(plan);
		// item is assigned before updateInfo, so the detail screen already holds the new plan
		// while its panel is updated.
		detail.item = plan;
		((CityDetailScreen.BasePanel) detail.delegate).updateInfo(plan, template, eventType);
	}
}
