/*
 * Handles an incoming request bound to a RequestView when the toggle deactivates. It acts only if
 * both the request and the host callback exist. It plays a diplomacy or trade reject sound chosen
 * by the event kind, passes the event to setVisible with false, applies the callback and rebinds
 * the view to the same turn.
 */
package app.diplomacy2;

import static app.log2.Log2.error;

import ai.AiHost;
import app.factory.SceneHost.SceneGlobals;
import app.menu3.Dropdown.ToggleAdapter;
import app.sound.SoundBank;

public final class StanceAction extends ToggleAdapter {
	public final RequestView panel;
	public final AiHost host;

	public StanceAction(final RequestView request, final AiHost host) {
		this.panel = request;
		this.host = host;
	}

	@Override
	public final void onDeactivate() {
		final RequestView panel = this.panel;
		if (panel.turn != null && this.host.getCallback() != null) {
			// The cast requires the view's turn to be a RemoteEvent.
			final app.model3.Pair.RemoteEvent event = (app.model3.Pair.RemoteEvent) panel.turn;
			switch (event.kind) {
				case ALLIANCE:
				case PEACE:
				case SUBMIT_DEMAND:
				case SUBMIT_OFFER:
				case CEASE_FIRE_2:
				case CEASE_FIRE_3:
				case CEASE_FIRE_4:
				case CEASE_FIRE_5:
				case CEASE_FIRE_6:
				case CEASE_FIRE_7:
					SceneGlobals.getActiveOverlay().play(SoundBank.diploRejectMusic);
					break;
				case SUPPORT_OFFER:
				case SUPPORT_QUERY:
				case TRADE_CALL:
				case TRADE_SELL:
					SceneGlobals.getActiveOverlay().play(SoundBank.tradeRejectMusic);
					break;
				case JOIN_WAR:
					SceneGlobals.getActiveOverlay().play(SoundBank.diploRejectMusic);
					break;
				// Unlisted kinds only log an error; the event still goes through setVisible, apply
				// and rebinding.
				default:
					error("Audio not implemented for " + event.kind);
					break;
			}
			this.host.getCallback().setVisible(event, false);
			this.host.getCallback().apply();
			panel.bind(panel.turn);
		}
	}
}
