/*
 * Parses the locally loaded discovery text for RemoteDiscoverySource's fallback. Both a parse
 * error and a load error are logged and forwarded, since there is no further source to try.
 */
package app.discovery;

import app.log2.Log2;
import app.render4.Callback;

public final class LocalLoadCallback extends Callback<String>{

	public final Callback<Ledger> callback;
	
	
	
	@Override
	public void onSuccess(String string){
		Log2.debug("Dyna Disc.: Local Loaded!");
		try{
			callback.onSuccess(Ledger.parse(string));
		}catch (Exception e2){
			Log2.errorCause("Parsing local discovery data failed. We give up.", e2);
			callback.onFailure(e2);
		}
	}
	
	@Override
	public void onFailure(Exception e){
		Log2.errorCause("Loading local discovery data failed also.", e);
		callback.onFailure(e);
	}

	
	
	public LocalLoadCallback(Callback<Ledger> callback) {
		this.callback = callback;
	}
}
