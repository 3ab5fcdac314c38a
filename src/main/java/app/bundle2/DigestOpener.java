/*
 * Reads a digest through the shared cache: each drainTo takes one reference on the source and then
 * either answers at once from a cached item or queues its callback on the pending list, and only
 * the first queued reader starts a load.
 */
package app.bundle2;

import app.store2.ObjectList;
import app.render4.Callback;
import app.vfs.ByteSource.AbstractByteSource;
import app.vfs.ByteSource.ReadCallback;

public final class DigestOpener extends AbstractByteSource {
	public final DigestDataSource owner;
	public DigestOpener(DigestDataSource owner)
		{ super(); this.owner = owner; }

	@Override
	public final void drainTo(ReadCallback callback) {

		BundleItem content = null;
		boolean needsFetch = false;
		// Example: three readers arrive before a load ends. The first creates the list with count
		// 1 and fetches, and the next two raise the count to 3 and queue, so one loadEntry serves
		// all three.
		synchronized (DigestDataSource.LOCK) {

			content = DigestDataSource.digestCache.get(owner.source);
			if (content != null) {
				int oldRefs =
					DigestDataSource.refCounts.get(owner.source).intValue();
				DigestDataSource.refCounts.put(owner.source, oldRefs + 1);
			}
			else {

				ObjectList<Callback<BundleItem>> pending =
					DigestDataSource.pendingCallbacks.get(owner.source);
				if (pending == null) {
					pending =
						new ObjectList<Callback<BundleItem>>(16, 0);
					DigestDataSource.pendingCallbacks.put(
						owner.source, pending);
					DigestDataSource.refCounts.put(owner.source, 1);
						needsFetch = true;
				}

				else {
					int oldRefs =
						DigestDataSource.refCounts.get(owner.source).intValue();
					DigestDataSource.refCounts.put(owner.source, oldRefs + 1);
				}

				pending.add(
					new DigestFetchSuccess(this, callback));
			}

		}

		// Delivery and the load call happen after the lock is released, so reader callbacks and
		// the loader never run while LOCK is held.
		if (content != null) {
			callback.onChunk(DigestDataSource.digestBytes(owner, content));
			callback.onComplete();
		}

		if (needsFetch) owner.loader.loadEntry(
			new DigestFetchCompletion(this), owner.source, true);
	}

}
