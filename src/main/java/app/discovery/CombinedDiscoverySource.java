/*
 * Loads discovery data in two stages, the local cache file first and then the remote source, and
 * merges both into one Ledger. load chains callbacks: the file result, or null on failure, travels
 * inside a DynamicLoadCallback, which calls combine once the remote load ends either way. combine
 * keeps whichever ledger exists, merges them when both do, saves the result back to the cache and
 * reports to the caller.
 */
package app.discovery;

import app.error.IoException;
import app.log2.Log2;
import app.render4.Callback;

public final class CombinedDiscoverySource implements DiscoverySource{
	
	public CombinedDiscoverySource(RemoteDiscoverySource remote, FileDiscoverySource cache) {
		this.cache = cache;
		this.remote = remote;
	}
	
	
	
	@Override
	public void load(Callback<Ledger> callback) {
		Log2.debug("Plex Disc.: File Loading...");
		Callback<Ledger> fileCallback = new Callback<Ledger>(){
			
			@Override
			public void onSuccess(Ledger cachedDiscovery){
				Log2.debug("Plex Disc.: File Loaded!");
				Log2.debug("Plex Disc.: Dyna Loading...");
				
				// Remote loading starts only after the file load has finished, so the cached
				// ledger is on hand for the merge.
				Callback<Ledger> dynaCallback = new DynamicLoadCallback(CombinedDiscoverySource.this, callback, cachedDiscovery);
				((RemoteDiscoverySource) remote).load(dynaCallback);
			}
			
			@Override
			public void onFailure(Exception e){
				Log2.errorCause("Loading saved discovery failed.", e);
				Log2.debug("Plex Disc.: Dyna Loading...");
				
				Callback<Ledger> dynaCallback = new DynamicLoadCallback(CombinedDiscoverySource.this, callback, null);
				((RemoteDiscoverySource) remote).load(dynaCallback);
			}
			
		};
		cache.load(fileCallback);
	}
	
	
	
	public static void combine(CombinedDiscoverySource source, Callback<Ledger> callback, Ledger cachedDiscovery, Ledger dynamicDiscovery){
		Log2.debug("Plex Disc.: Combining...");
		
		Ledger resultDiscovery;
		// When one side is missing, the other is used unchanged. When both exist, remote entries
		// are added into the cached ledger itself, which becomes the result.
		if(cachedDiscovery == null || dynamicDiscovery == null){
			if(cachedDiscovery != null) resultDiscovery = cachedDiscovery;
			else if(dynamicDiscovery != null) resultDiscovery = dynamicDiscovery;
			else resultDiscovery = null;
		}
		else{
			resultDiscovery = cachedDiscovery;
			for(int i = 0; i < dynamicDiscovery.size(); i++){
				resultDiscovery.addEntry(dynamicDiscovery.getEntryAt(i));
			}
		}
		
		if(resultDiscovery != null){
			try{
				source.cache.save(resultDiscovery);
			}catch (Exception e){
				Log2.errorCause("Error saving discovery data to local cache.", e);
			}finally{
				Log2.debug("Plex Disc.: Combined /w " + resultDiscovery.size() + " Services!");
				// A ledger that exists but is empty counts as failure, just like no ledger at all.
				if(resultDiscovery.size() > 0) callback.onSuccess(resultDiscovery);
				else callback.onFailure(new IoException("Discovery: No services found."));
			}
		}
		else callback.onFailure(new IoException("Discovery: No services found at all."));
	}
	
	
	
	public final FileDiscoverySource cache;
	
	public final DiscoverySource remote;
	
}
