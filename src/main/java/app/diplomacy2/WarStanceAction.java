package app.diplomacy2;

import static app.log2.Log2.error;

import ai.AiHost;
import app.factory.SceneHost.SceneGlobals;
import app.menu3.Dropdown.ToggleAdapter;
import app.model3.DiplomaticStance;
import app.sound.SoundBank;

/**
 * Accept handler for the pending event in a request view; plays a sound for the event type, then
 * reports acceptance.
 */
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
		// Does nothing unless there is a pending event and a callback to report it to.
		if (panel.turn != null && this.host.getCallback() != null) {
			final app.model3.Event.Entry event = panel.turn;
			switch (event.type) {
				case TRADE_OFFER:
				case DIPLO_OFFER:
				case STANCE_DECL:
				case ENDOWMENT_GIFT:
				case TRADE_AGREE:
				case DIPLO_AGREE:
				case PEACE_TREATY_OFFER:
				case PEACE_TREATY_AGREE:
				case DIPLO_STRONG_WARNING:
				case DIPLO_WARNING:
					// If the two nations are at war when this is accepted, the war-end sound plays
					// instead of the usual accept sound.
					if (event.nation.armor.getStance(event.other) == DiplomaticStance.AT_WAR) {
						SceneGlobals.getActiveOverlay().play(SoundBank.diploWarEndMusic);
					} else {
						SceneGlobals.getActiveOverlay().play(SoundBank.diploAcceptMusic);
					}
					break;
				case TREATY_TRANSFER:
				case TREATY_EMBASSY:
				case VISION_SHARING:
				case RESOURCE_TRANSFER:
					SceneGlobals.getActiveOverlay().play(SoundBank.tradeAcceptMusic);
					break;
				case DIPLO_PROTEST:
					SceneGlobals.getActiveOverlay().play(SoundBank.diploWarNewMusic);
					break;
				// Event types not listed only log an error; the event is still accepted below.
				default:
					error("Audio not implemented for " + event.type);
					break;
			}
			// true marks acceptance; StanceAction passes false for the same call.
			this.host.getCallback().setVisible(event, true);
			this.host.getCallback().apply();
			// Rebinds the view to the event so it shows the state after acceptance.
			panel.bind(panel.turn);
		}
	}
}
