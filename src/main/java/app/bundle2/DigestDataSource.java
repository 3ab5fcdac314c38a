/*
 * Serves the digest bytes of a bundle entry as a readable handle, so that all readers of one
 * source handle share one loaded BundleItem. The three static maps are guarded by LOCK and hold
 * the cached item, a reader reference count, and the callbacks waiting on a load in flight.
 * DigestOpener fills these maps, DigestFetchCompletion settles a load, and RefCountedDigestSource
 * gives references back. digestBytes turns a loaded item into the bytes for packKey.
 */
package app.bundle2;

import app.account.ArrayUtil;
import app.ids.Index;
import app.log2.Log2;
import app.movie.ProxyPict;
import app.render4.Callback;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.vfs.ByteSource;
import app.vfs.Handle;

public final class DigestDataSource implements Handle {

	public final BundleLoader loader;
	public final Handle source;
	public final Index packKey;

	public static final IdMap<Handle, BundleItem> digestCache =
		new IdMap<Handle, BundleItem>(16);
	public static final IdMap<Handle, Integer> refCounts =
		new IdMap<Handle, Integer>(16);
	public static final IdMap<Handle,
		ObjectList<Callback<BundleItem>>> pendingCallbacks =
			new IdMap<
				Handle,
				ObjectList<Callback<BundleItem>>>(16);

	@Override
	public final ByteSource open()
		{ return new DigestOpener(this); }
	@Override
	public final ByteSource openAt(int pos)
		{ return new DigestOpener(this); }

	public static final Object LOCK = new Object();

	public static final class RefCountedDigestSource extends ProxyPict {
		public final Handle source;
		public RefCountedDigestSource(
			BundleLoader loader, Handle source, Index packKey)
				{ super(new DigestDataSource(loader, source, packKey)); this.source = source; }
		/**
		 * Drops one reference for source; at zero both the cached item and the count are removed,
		 * so the next read loads again. Example: a count of 2 becomes 1 and the item stays cached,
		 * while a count of 1 removes both entries. With no count entry nothing changes.
		 */
		@Override
		public final void onReleased() {
			synchronized (LOCK) {
				IdMap<Handle, Integer> refCounts =
					DigestDataSource.refCounts;
				Integer count = refCounts.get(source);
				if (count != null) {
					int rem = (count.intValue() - 1);
					if (rem == 0) {
						IdMap<Handle, BundleItem> cache = DigestDataSource.digestCache;
						cache.remove(source);
						refCounts.remove(source);
					}
					else {
						refCounts.put(source, rem);
					}
				}
			}
		}
		@Override
		public final void onClosed() { onReleased(); }
	}

	public DigestDataSource(
		BundleLoader loader, Handle source, Index packKey) {
		super();
		this.loader = loader;
		this.source = source;
		this.packKey = packKey;
	}

	/**
	 * A null item gives the empty array. When ArrayUtil.equal reports the key equal to null, the
	 * cursor kind's bytes are returned. Otherwise the key is looked up and that entry's layout
	 * bytes are returned, and a missing entry is logged and gives the empty array.
	 */
	public static byte[] digestBytes(
		DigestDataSource digest, BundleItem content) {
		if (content == null) return ArrayUtil.EMPTY_BYTES;
		else {
			Index key = digest.packKey;
			if (ArrayUtil.equal(null, key)) {
				return (
					(content.getCursor().kind != null)?
						content.getCursor().kind.getBytes() : ArrayUtil.EMPTY_BYTES);
			}
			else {
				if (BundleItem.BundleIndex.DEFAULT_INDEX.equals(key))
					content.clear();
				if (content.findByKey(key) != null) {
					return (
						(content.findByKey(key).getLayout() != null)?
							content.findByKey(key).getLayout().getBytes() : ArrayUtil.EMPTY_BYTES); }
				else { Log2.error(
					"No entry for pack digest " +
					"\"" + content + "\" " +
					"and ID " + key + ".");
					return ArrayUtil.EMPTY_BYTES; }
			}
		}
	}

}
