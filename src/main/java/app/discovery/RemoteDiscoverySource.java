/*
 * Loads discovery text from a remote handle and parses it into a Ledger. It falls back to a local
 * handle when the remote load fails, the text does not parse, or the ledger is empty. The fallback
 * hands the local text to LocalLoadCallback, which parses it and reports to the same caller
 * callback.
 */
package app.discovery;

import app.error.IoException;
import app.http.HttpConnection;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.vfs.Handle;
import app.vfs.VfsNode;

public final class RemoteDiscoverySource implements DiscoverySource{
	
	public RemoteDiscoverySource(HttpConnection remoteSource, VfsNode localSource) {
		this.remoteSource = remoteSource;
		this.localSource = localSource;
	}
	
	
	
	@Override
	public final void load(Callback<Ledger> callback){
		final Handle remoteHandle = remoteSource;
		Log2.debug("Dyna Disc.: Remote Loading \"" + remoteHandle + "\"...");
		Loader.loadString(new Callback<String>(){
			
			@Override
			public void onSuccess(String string){
				Log2.debug("Dyna Disc.: Remote Loaded!");
				try{
					final Ledger result = Ledger.parse(string);
					// An empty ledger is treated like a failure so the fallback runs, and the
					// message shows its size, which is 0 on this branch.
					if(result.size() != 0) callback.onSuccess(result);
					else{
						final String message = "Loading remote discovery data has failed (rota = " + result.size() + "). Loading local data instead...";
						Log2.error(message);
						RemoteDiscoverySource.loadLocalFallback(RemoteDiscoverySource.this, callback, new IoException(message));
					}
				}catch (Exception e){
					Log2.errorCause("Parsing remote discovery data failed. Loading local data instead...", e);
					RemoteDiscoverySource.loadLocalFallback(RemoteDiscoverySource.this, callback, e);
				}
			}
			
			@Override
			public void onFailure(Exception e){
				Log2.errorCause("Loading remote discovery data unsuccessful. Loading local data instead...", e);
				RemoteDiscoverySource.loadLocalFallback(RemoteDiscoverySource.this, callback, e);
			}
			
		}, remoteHandle, null);
	}
	
	
	
	public static void loadLocalFallback(RemoteDiscoverySource source, Callback<Ledger> callback, Exception remoteException){
		final Handle localHandle = source.localSource;
		
		Log2.debug("Dyna Disc.: Local Loading \"" + localHandle + "\"...");
	
		try{	
			// The local handle is used when it is set and is either not a VfsNode or a writable
			// one. Without a usable local handle, the failure wraps the remote exception.
			if(localHandle != null && (!(localHandle instanceof VfsNode) || ((VfsNode)localHandle).isWritable())) Loader.loadString(new LocalLoadCallback(callback), localHandle, null);
			else{
				callback.onFailure(new IoException(remoteException, "Error loading/parsing remote discovery file (local file n/a)."));
			}
		}catch (Exception e){
			Log2.errorCause("Error loading local file.", e);
			// If starting the local load throws, that error is only logged, and the caller gets
			// the original remote exception.
			callback.onFailure(remoteException);
		}
	}
	
	
	
	/**
	 * remoteSource holds the HttpConnection from the constructor, typed as Handle for
	 * Loader.loadString.
	 */
	public final Handle remoteSource, localSource;
	
}
