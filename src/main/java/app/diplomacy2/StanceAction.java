package app.diplomacy2;

import static app.log2.Log2.error;

import ai.AiHost;
import app.factory.SceneHost.SceneGlobals;
import app.menu3.Dropdown.ToggleAdapter;
import app.sound.SoundBank;

/**
 * Reject counterpart of WarStanceAction: plays a reject sound and reports refusal of the pending
 * event.
 */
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
		// Does nothing unless there is a pending event and a callback.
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
				// Unlike acceptance, the war stance is not checked here; diplomatic events always
				// get the reject sound.
				case DIPLO_WARNING:
					SceneGlobals.getActiveOverlay().play(SoundBank.diploRejectMusic);
					break;
				case TREATY_TRANSFER:
				case TREATY_EMBASSY:
				case VISION_SHARING:
				case RESOURCE_TRANSFER:
					SceneGlobals.getActiveOverlay().play(SoundBank.tradeRejectMusic);
					break;
				case DIPLO_PROTEST:
					SceneGlobals.getActiveOverlay().play(SoundBank.diploRejectMusic);
					break;
				// Unlisted types log an error but are still rejected.
				default:
					error("Audio not implemented for " + event.type);
					break;
			}
			// false marks rejection.
			this.host.getCallback().setVisible(event, false);
			this.host.getCallback().apply();
			panel.bind(panel.turn);
		}
	}
}
