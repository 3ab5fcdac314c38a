/*
 * Receives a loaded Ledger on behalf of DiscoveryCache. On success it stores the ledger, or merges
 * its entries into the one already held, then signals the VoidCallback. Failures are passed
 * straight through.
 */
package app.discovery;

import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;

public final class DiscoveryInitCallback extends Callback<Ledger>{

	public final DiscoveryCache cache;
	public final VoidCallback callback;
	
	
	
	@Override
	public void onSuccess(Ledger loadedDiscovery){
		Log2.debug("Discovery: Initialized!");
					
		synchronized (cache.lock) {
			final Ledger discovery = cache.discovery;
			// The first load is stored as it is, and later loads add their entries into the
			// existing ledger instead of replacing it.
			if(discovery == null) cache.discovery = loadedDiscovery;
			else{
				for(int i = 0; i < loadedDiscovery.size(); i++){
					discovery.addEntry(loadedDiscovery.getEntryAt(i));
				}
			}
		}
	
		callback.onSuccess();
	}
	
	
	
	@Override
	public void onFailure(Exception e){
		callback.onFailure(e);
	}
	
	
	
	public DiscoveryInitCallback(DiscoveryCache cache, VoidCallback callback) {
		this.cache = cache;
		this.callback = callback;
	}

}
