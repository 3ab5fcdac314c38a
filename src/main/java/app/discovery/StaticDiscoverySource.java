/*
 * Discovery source over a fixed Ledger given at construction, reported synchronously on every
 * load.
 */
package app.discovery;

import app.render4.Callback;

public final class StaticDiscoverySource implements DiscoverySource{

	@Override
	public void load(Callback<Ledger> callback){
		// Every load hands out the same instance, so a caller that merges into it changes it for
		// later loads too.
		callback.onSuccess(discovery);
	}
	
	public StaticDiscoverySource(Ledger discovery) {
		this.discovery = discovery;
	}
	
	public final Ledger discovery;
	
}
