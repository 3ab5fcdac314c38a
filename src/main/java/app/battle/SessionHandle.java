/*
 * Carries the SessionAdapter through which CreateBundleListener reaches the owning
 * ControllerHolder.
 */
package app.battle;

import app.bundle.PackBuildTarget;

public final class SessionHandle implements PackBuildTarget {
	public final SessionAdapter adapter;

	public SessionHandle(SessionAdapter adapter) {
		this.adapter = adapter;
	}
}
