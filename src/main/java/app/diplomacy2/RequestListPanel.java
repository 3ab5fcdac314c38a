/*
 * Vertical list that creates 32 RequestView rows up front, all reporting to the same actions
 * object. Each row starts empty because its constructor binds null.
 */
package app.diplomacy2;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import ui.layout.Orientation;

public final class RequestListPanel extends WeightedLinearLayout {
	public final AiHost host;
	public final RequestListActions actions;

	public RequestListPanel(AiHost host, RequestListActions actions) {
		super(Orientation.VERTICAL, 32);
		this.host = host;
		this.actions = actions;
		int i = 0;
		while (i < 32) {
			this.addLastChild(new RequestView(host, actions), false);
			i++;
		}
	}

	public interface RequestListActions extends RequestView.RequestActions {
	}
}
