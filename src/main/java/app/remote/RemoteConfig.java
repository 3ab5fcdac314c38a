package app.remote;

import app.discovery.DiscoveryCache;

/**
 * Where the game finds its servers: the discovery of the server list, and the key the servers'
 * answers are checked against.
 */
public final class RemoteConfig {

	public final DiscoveryCache discovery;
	public final String serverKey;

	public RemoteConfig(final DiscoveryCache discovery, final String serverKey) {
		this.discovery = discovery;
		this.serverKey = serverKey;
	}
}
