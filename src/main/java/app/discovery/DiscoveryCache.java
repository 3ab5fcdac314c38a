package app.discovery;

import app.render4.VoidCallback;

public final class DiscoveryCache{
	
	public DiscoveryCache(DiscoverySource loader) {
		this.loader = loader;
	}
	
	
	
	/**
	 * Reads under the lock because onSuccess of DiscoveryInitCallback may replace the field from
	 * another thread; may return null before the first load.
	 */
	public final Ledger getDiscovery() {
		synchronized (lock) {
			return discovery;			
		}
	}



	/**
	 * Loads the discovery from the source into this cache, then tells the callback.
	 */
	public final void initialize(VoidCallback callback) {
		loader.load(new DiscoveryInitCallback(this, callback));
	}



	public final Object lock = new Object();

	public final DiscoverySource loader;
	
	public Ledger discovery;
}
