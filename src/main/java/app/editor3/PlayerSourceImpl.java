package app.editor3;

/**
 * Source of the add-player dialog opened from a scenario details panel, whose player list is
 * rebuilt once a player is added.
 */
public final class PlayerSourceImpl
	implements AddPlayerDialog.PlayerSource {
	public final ScenarioDetailsPanel host;

	public PlayerSourceImpl(ScenarioDetailsPanel host) {
		this.host = host;
	}
}
