/*
 * Adapts a build panel listener to the dialog marker interface: on cancel it first dismisses one
 * tutorial overlay, then forwards the cancel to the wrapped listener.
 */
package ui;

import app.game2.TutorialScenarios;
import app.overlay.Overlays;

public final class ActionCallback implements BaseDialog.Marker {

	// Parent listener.
	public final BuildPanel.BuildPanelListener callback;

	// Constructor.
	public ActionCallback(BuildPanel.BuildPanelListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel() {
		Overlays.dismissOne(TutorialScenarios.flag132, null );
		callback.onCancel();
	}
}
