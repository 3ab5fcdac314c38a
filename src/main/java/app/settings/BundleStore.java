/*
 * Keeps four caches of bundles keyed by PackUri: shipped assets, owned store bundles, evaluation
 * bundles and temp bundles tied to play locators. All four are built by BundleLoadTask and guarded
 * by one lock. Owned and asset bundles together form one indexed list, without duplicates;
 * getEntryAt, getCoinBalance and getObservers walk that list. Temp-bundle lookups touch the entry
 * in the play mapping and save the mapping to disk. Any call that changes the owned set stamps a
 * new revision Session.
 */
package app.settings;

import app.bundle2.BundleBinding;
import app.bundle2.BundleLoader;
import app.contact3.ByteRange;
import app.contact3.Contact;
import app.contact3.Download;
import app.contact3.DownloadManager;
import app.contact3.PackUri;
import app.ids.IdCache;
import app.log2.Log2;
import com.android.billingclient.api.TextConverter;
import app.standings.PlayLocator;
import app.standings.PlayMap;
import app.store2.KeyedCache;
import app.time.Session;
import app.version.SimpleVersion;
import app.vfs.ByteSink;
import app.vfs.Handle;
import app.vfs.VfsNode;

public abstract class BundleStore implements Checkout {

	/**
	 * Monitor for every cache read and write here and in BundleLoadTask; Java monitors are
	 * reentrant, so locked methods can call other locked methods.
	 */
	public final Object lock = new Object();
	public ByteRange modInfo;
	public KeyedCache<PackUri, BundleBinding> assetBundles;
	public KeyedCache<PackUri, BundleBinding> storeBundles;
	public KeyedCache<PackUri, BundleBinding> storeEvalBundles;
	public KeyedCache<PackUri, BundleBinding> storeTempBundles;
	public PlayMap mappingStore;
	public Session revision;
	public BundleLoader downloader;
	public DownloadManager.PersistentDownloadManager packLoader;
	public TextConverter dispatcher;

	@Override
	public final void dispose() {
		packLoader.clearAll();
		packLoader = null;
		assetBundles = null;
		storeBundles = null;
		storeEvalBundles = null;
		storeTempBundles = null;
	}

	{
		// Gives revision a value from construction on, before BundleLoadTask replaces it.
		revision = Session.current();
	}

	public final Handle findOrRestore(PackUri id) {
		// Owned or asset bundles are returned as they are; only when neither exists is the temp
		// cache tried, its source wrapped, its mapping entry touched and the mapping saved.
		BundleBinding bundle = findOrCreateEntry(id);
		Handle bundleSrc = bundle != null ? bundle.source : null;
		if (bundleSrc == null) {
			synchronized (lock) {
				bundle = storeTempBundles.get(id);
			}
			if (bundle != null) {
				bundleSrc = new WrappedSource(bundle.source);
				PlayMap.PlayMapEntry mapping = mappingStore.entries.get(id);
				if (mapping != null) mapping.updatedAt.touch();
				try {
					PlayMap map = this.mappingStore;
					VfsNode mappingFile = PlayMap.buildPackRequest(this.downloader);
					byte[] bytes = PlayMap.CODEC.toBytes(map);
					ByteSink sink = mappingFile.openOutput();
					sink.write(bytes, 0, bytes.length);
					sink.close();
				} catch (Exception e) {
					Log2.error("Error saving play mapping.");
				}
			}
		}
		return bundleSrc;
	}

	@Override
	public final int getOwnedCount() {
		synchronized (lock) {
			return storeBundles.list.size;
		}
	}

	public final BundleBinding getAssetBundle(int index) {
		synchronized (lock) {
			return assetBundles.valueAt(index);
		}
	}

	public final BundleBinding getAssetBundleById(PackUri uri) {
		synchronized (lock) {
			return assetBundles.get(uri);
		}
	}

	public final int assetCount() {
		synchronized (lock) {
			return assetBundles.list.size;
		}
	}

	public final boolean isInStore(PackUri uri) {
		synchronized (lock) {
			return (BundleBinding) storeBundles.get(uri) != null;
		}
	}

	@Override
	public final Download createRequest(Contact uri) {
		return packLoader.startDownload(uri, null);
	}

	@Override
	public final boolean isOwned(PackUri uri) {
		synchronized (lock) {
			return (BundleBinding) assetBundles.get(uri) != null;
		}
	}

	@Override
	public final int getCoinBalance() {
		synchronized (lock) {
			int count = getOwnedCount();
			for (int i = 0; i < assetCount(); i++) {
				BundleBinding bundle = getAssetBundle(i);
				if (!isInStore(bundle.entry.id()))
					count++;
			}
			return count;
		}
	}

	@Override
	public final BundleBinding getEntryAt(int n) {
		// Indices below the owned count map to storeBundles; the rest step through assets,
		// skipping any that are owned. With the example above, n = 4 becomes 1 after subtracting
		// 3; A uses up that 1, B is skipped, and C is returned.
		synchronized (lock) {
			if (n < getOwnedCount()) {
				return getStoreBundle(n);
			}
			n -= getOwnedCount();
			for (int i = 0; ; i++) {
				BundleBinding bundle = getAssetBundle(i);
				if (isInStore(bundle.entry.id())) continue;
				if (n == 0) return bundle;
				n--;
			}
		}
	}

	public final BundleBinding getStoreBundle(int n) {
		synchronized (lock) {
			return storeBundles.valueAt(n);
		}
	}

	public final BundleBinding getStoreBundleById(PackUri uri) {
		synchronized (lock) {
			return (BundleBinding) storeBundles.get(uri);
		}
	}

	@Override
	public final BundleBinding findEntryByProduct(PackUri uri) {
		synchronized (lock) {
			return (BundleBinding) storeEvalBundles.get(uri);
		}
	}

	@Override
	public final BundleBinding createEntry(PackUri uri, PlayLocator trail) {
		// A temp bundle is returned only when the mapping already lists this trail for the uri; a
		// matching entry is touched as well, and a missing trail or uri gives null.
		if (trail != null) {
			PlayMap.PlayMapEntry mapping = mappingStore.entries.get(uri);
			boolean exists = mapping != null && mapping.locators.contains(trail);
			if (exists) mapping.updatedAt.touch();
			if (exists) {
				synchronized (lock) {
					return storeTempBundles.get(uri);
				}
			}
		}
		return null;
	}

	@Override
	public final Download createChargeRequest(Contact uri, PlayLocator trail) {
		return packLoader.startDownload(uri, trail);
	}

	@Override
	public final ByteRange getStoreConfig() {
		return modInfo;
	}

	@Override
	public final TextConverter getAccountState() {
		return dispatcher;
	}

	@Override
	public final IdCache.ArrayStore<PackUri.PackUriWithHash> getObservers() {
		synchronized (lock) {
			IdCache.ArrayStore<PackUri.PackUriWithHash> bundles = new IdCache.ArrayStore<>(getCoinBalance());
			for (int i = 0, n = getCoinBalance(); i < n; i++) {
				BundleBinding bundle = getEntryAt(i);

				bundles.add(
						new PackUri.PackUriWithHash(
								bundle.entry.getKey(),
								bundle.entry.getOwner()
						)
				);
			}
			return bundles;
		}
	}

	@Override
	public final void refresh() {
		synchronized (lock) {
			// Repeatedly deletes the bundle at index 0, whose removal shifts the others down,
			// until at most 2 owned bundles remain.
			while (storeBundles.list.size > 2) {
				BundleBinding bundle = storeBundles.valueAt(0);
				removeListener(bundle);
			}
		}
	}

	@Override
	public final void clearEntries() {
		packLoader.clearAll();
	}

	@Override
	public final boolean canPurchase(PackUri uri, SimpleVersion version, PlayLocator trail) {
		// Checks owned and asset bundles first; a temp bundle is considered only with a trail, and
		// that trail is added to the mapping and saved when it is not yet listed.
		BundleBinding bundle = findOrCreateEntry(uri);
		if (bundle == null && trail != null) {
			synchronized (lock) {
				bundle = storeTempBundles.get(uri);
			}
			if (bundle != null) {
				PlayMap.PlayMapEntry mapping = mappingStore.entries.get(uri);
				boolean exists = mapping != null && mapping.locators.contains(trail);
				if (exists) mapping.updatedAt.touch();
				if (!exists) {
					mappingStore.addEntry(uri, trail);
					try {
						PlayMap map = this.mappingStore;
						VfsNode mappingFile = PlayMap.buildPackRequest(this.downloader);
						byte[] bytes = PlayMap.CODEC.toBytes(map);
						ByteSink sink = mappingFile.openOutput();
						sink.write(bytes, 0, bytes.length);
						sink.close();
					} catch (Exception e) {
						Log2.error("Error saving play mapping.");
					}
				}
			}
		}
		// True when a bundle was found and either no version was given or version compares at or
		// above bundle.entry.getOwner().
		return bundle != null && (
				version == null
						|| version.compareTo(bundle.entry.getOwner()) >= 0
		);
	}

	@Override
	public final DownloadManager.PersistentDownloadManager getPriceModel() {
		return packLoader;
	}

	@Override
	public final void registerListener(BundleBinding bundle) {
		// The file is deleted before the eval entry is removed; a failed delete is logged, and the
		// entry is still removed.
		try {
			bundle.source.delete();
		} catch (Exception e) {
			Log2.errorCause("Error deleting bundle.", e);
		}
		storeEvalBundles.remove(bundle.entry.id());
	}

	@Override
	public final void removeListener(BundleBinding bundle) {
		try {
			bundle.source.delete();
		} catch (Exception e) {
			Log2.errorCause("Error deleting bundle.", e);
		}
		storeBundles.remove(bundle.entry.id());
		revision = Session.current();
	}

	@Override
	public final Session getAnalytics() {
		synchronized (lock) {
			return revision;
		}
	}

	@Override
	public final BundleBinding findOrCreateEntry(PackUri uri) {
		// Store bundles take precedence over assets with the same uri.
		boolean isInStore = false;
		synchronized (lock) {
			BundleBinding bundle = storeBundles.get(uri);
			if (bundle != null) isInStore = true;
		}
		if (isInStore) return getStoreBundleById(uri);
		else if (isOwned(uri)) return getAssetBundleById(uri);
		return null;
	}
}
