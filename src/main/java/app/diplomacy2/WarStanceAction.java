/*
 * Counterpart of StanceAction that passes true to setVisible. When the toggle deactivates with
 * both a request and a callback present, it plays an accept-side sound chosen by event kind,
 * passes the event with true, applies the callback and rebinds the view.
 */
package app.diplomacy2;

import static app.log2.Log2.error;

import ai.AiHost;
import app.factory.SceneHost.SceneGlobals;
import app.menu3.Dropdown.ToggleAdapter;
import app.model3.DiplomaticStance;
import app.sound.SoundBank;

public final class WarStanceAction extends ToggleAdapter {
	public final RequestView panel;
	public final AiHost host;

	public WarStanceAction(final RequestView request, final AiHost host) {
		this.panel = request;
		this.host = host;
	}

	@Override
	public final void onDeactivate() {
		final RequestView panel = this.panel;
		if (panel.turn != null && this.host.getCallback() != null) {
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
					// For diplomatic kinds, the sound depends on the current stance between the
					// event's unit and its target: AT_WAR gives the war-end sound, and any other
					// stance gives the plain accept sound. This check runs before apply, so it
					// sees the stance as it was before the callback applied the event.
					if (event.unit.armor.getStance(event.target) == DiplomaticStance.AT_WAR) {
						SceneGlobals.getActiveOverlay().play(SoundBank.diploWarEndMusic);
					} else {
						SceneGlobals.getActiveOverlay().play(SoundBank.diploAcceptMusic);
					}
					break;
				case SUPPORT_OFFER:
				case SUPPORT_QUERY:
				case TRADE_CALL:
				case TRADE_SELL:
					SceneGlobals.getActiveOverlay().play(SoundBank.tradeAcceptMusic);
					break;
				case JOIN_WAR:
					// Joining a war has its own sound, separate from the other diplomatic kinds.
					SceneGlobals.getActiveOverlay().play(SoundBank.diploWarNewMusic);
					break;
				// Unlisted kinds only log an error; the event is still passed on, applied and
				// rebound.
				default:
					error("Audio not implemented for " + event.kind);
					break;
			}
			this.host.getCallback().setVisible(event, true);
			this.host.getCallback().apply();
			panel.bind(panel.turn);
		}
	}
}
