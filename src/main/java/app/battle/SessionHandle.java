package app.battle;

import app.feature.Binding;

/**
 * Binding that reaches the tuning screen through its adapter.
 */
public final class SessionHandle implements Binding {
	public final SessionAdapter adapter;

	public SessionHandle(SessionAdapter adapter) {
		this.adapter = adapter;
	}
}
