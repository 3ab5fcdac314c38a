/*
 * Settles the one shared load that DigestOpener starts. Under LOCK it takes the waiting callbacks
 * for the source, caches the result only while a reference count still exists, and removes the
 * pending entry. It then calls each waiter outside the lock.
 */
package app.bundle2;

import app.log2.Log2;
import app.render4.Callback;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.vfs.Handle;

public final class DigestFetchCompletion extends Callback<BundleItem> {
	public final DigestOpener opener;
	public DigestFetchCompletion(DigestOpener opener)
		{ super(); this.opener = opener; }
	@Override
	public final void onFailure(Exception error) {
		Log2.debugError("Error loading digest.", error);
		int localCount = 0;
		ObjectList<Callback<BundleItem>> callbacks = null;
		synchronized (DigestDataSource.LOCK) {
			IdMap<Handle,
				ObjectList<Callback<BundleItem>>> cbMap =
					DigestDataSource.pendingCallbacks;
			callbacks = cbMap.get(opener.owner.source);
			Integer refs = DigestDataSource.refCounts.get(opener.owner.source);
			// A null count means the references reached zero during the load, so nothing is
			// cached; on failure a null is cached, which readers treat as a miss.
			if (refs != null) {
				IdMap<Handle, BundleItem> cache = DigestDataSource.digestCache;
				cache.put(opener.owner.source, null);
			}
			cbMap.remove(opener.owner.source);
			// The size is taken under the lock; the list is already removed from the map, so the
			// loop below works on a list no new reader can reach.
			localCount = callbacks.size;
		}
		for (int i = 0; i < localCount; i++)
			callbacks.get(i).onFailure(error); }
	@Override
	public final void onSuccess(BundleItem content) {
		int localCount = 0;
		ObjectList<Callback<BundleItem>> callbacks = null;
		synchronized (DigestDataSource.LOCK) {
			IdMap<Handle,
				ObjectList<Callback<BundleItem>>> cbMap =
					DigestDataSource.pendingCallbacks;
			callbacks = cbMap.get(opener.owner.source);
			Integer refs = DigestDataSource.refCounts.get(opener.owner.source);
			if (refs != null) {
				IdMap<Handle, BundleItem> cache = DigestDataSource.digestCache;
				cache.put(opener.owner.source, content);
			}
			cbMap.remove(opener.owner.source);
			localCount = callbacks.size;
		}
		for (int i = 0; i < localCount; i++)
			callbacks.get(i).onSuccess(content); }
}
