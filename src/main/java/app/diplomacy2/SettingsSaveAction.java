/*
 * When the box is checked and the game has a callback, dismisses one tutorial overlay, passes
 * taxSlider.checked to setDirty, applies it, and refreshes the owner's panel.
 */
package app.diplomacy2;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.menu3.CheckBox;
import app.overlay.Overlays;

public final class SettingsSaveAction extends CheckBox.CheckListener {
	public final PolicyPanel panel;
	public final AiHost game;
	public final PolicyPanel.ChangeListener owner;
	public SettingsSaveAction(final PolicyPanel panel, final AiHost game, final RefreshListener owner) {
		this.panel = panel;
		this.game = game;
		// Stored as a ChangeListener, but the constructor only accepts a RefreshListener, so the
		// cast in onCheck holds.
		this.owner = owner;
	}
	@Override public final void onCheck() {
		if (game.getCallback() != null) {
			Overlays.dismissOne(TutorialScenarios.flag145, null);
			game.getCallback().setDirty(panel.taxSlider.checked);
			game.getCallback().apply();
			((RefreshListener)owner).owner.refresh();
		}
	}
}
