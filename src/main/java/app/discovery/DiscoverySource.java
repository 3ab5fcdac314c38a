/*
 * Common contract for discovery loaders: load reports a Ledger, or an error, through the callback.
 */
package app.discovery;

import app.render4.Callback;

public interface DiscoverySource{
	
	void load(Callback<Ledger> callback);
	
}
