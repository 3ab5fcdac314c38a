/*
 * Ends the remote stage of CombinedDiscoverySource.load: both success and failure call combine
 * with the cached ledger held in localData.
 */
package app.discovery;

import app.log2.Log2;
import app.render4.Callback;

public final class DynamicLoadCallback extends Callback<Ledger>{

	public final Callback<Ledger> callback;
	
	public final CombinedDiscoverySource owner;
	
	public final Ledger localData;
	
	
	
	@Override
	public void onSuccess(Ledger dynamicDiscovery){
		Log2.debug("Plex Disc.: Dyna Loaded!");
		CombinedDiscoverySource.combine(owner, callback, localData, dynamicDiscovery);
	}
	
	@Override
	public void onFailure(Exception e){
		Log2.errorCause("Loading dynamic discovery failed.", e);
		// Passing null as the remote ledger makes combine use localData alone, or report failure
		// if that is null too.
		CombinedDiscoverySource.combine(owner, callback, localData, null);
	}
	
	
	
	public DynamicLoadCallback(CombinedDiscoverySource owner, Callback<Ledger> callback, Ledger localData) {
		this.owner = owner;
		this.callback = callback;
		this.localData = localData;
	}
	
}
