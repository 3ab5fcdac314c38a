package app.battle;

import app.config.Feature;

/**
 * Feature binding that holds the controller owning the screen.
 */
public final class SessionAdapter implements Feature.FeatureBinding {
	public final ControllerHolder owner;

	public SessionAdapter(ControllerHolder owner) {
		this.owner = owner;
	}
}
