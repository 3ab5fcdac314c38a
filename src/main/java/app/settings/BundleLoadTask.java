/*
 * Runs once the loader has filled the mod info, mapping and bundle-list holders, and turns them
 * into the lookup caches of a BundleStore. Missing lists are replaced by empty ones so loading
 * still completes. Temp bundles that the play mapping reports as expired are then deleted and the
 * mapping is saved. Finally the store gets a persistent download manager whose listener parses
 * each finished download and files it into the eval, temp or owned cache. The store is published
 * through the holder and the callback only after all of this is in place.
 */
package app.settings;

import app.bundle2.BundleBinding;
import app.bundle2.BundleItem;
import app.bundle2.BundleLoader;
import app.bundle2.CachingSource;
import app.contact3.ByteRange;
import app.contact3.Contact;
import app.contact3.Download;
import app.contact3.DownloadManager;
import app.contact3.PackUri;
import app.files.FileHandleBase;
import app.game2.PlatformSession;
import app.gear.GearPaths;
import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import text.codec.TextCodec;
import app.pack.PackManager;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import com.android.billingclient.api.TextConverter;
import app.standings.PlayMap;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Session;
import app.vfs.ByteSink;
import app.vfs.VfsNode;

/**
 * Callback that assembles the bundle store once its loaded parts are available.
 */
public final class BundleLoadTask extends VoidCallback {

	public final Loader.ValueHolder holder;
	public final BundleStore bundleStore;
	public final Loader.ValueHolder modInfo;
	public final Loader.SlotHolder assets;
	public final Loader.SlotHolder storeBundles;
	public final Loader.SlotHolder storeEvalBundles;
	public final Loader.SlotHolder storeTempBundles;
	public final Callback callback;
	public final Loader.ValueHolder mappingHolder;
	public final BundleLoader packDigests;
	public final PackManager executor;
	public final TextConverter dispatcher;

	public BundleLoadTask(Loader.ValueHolder modInfo, Loader.SlotHolder assets,
						  Loader.SlotHolder storeBundles, Loader.SlotHolder storeEvalBundles,
						  Loader.SlotHolder storeTempBundles, PlatformSession bundleStore,
						  Loader.ValueHolder mappingHolder, BundleLoader packDigests,
						  PackManager executor, Loader.ValueHolder holder,
						  CountingCallback callback) {
		this.dispatcher = TextCodec.DEFAULT;
		this.modInfo = modInfo;
		this.assets = assets;
		this.storeBundles = storeBundles;
		this.storeEvalBundles = storeEvalBundles;
		this.storeTempBundles = storeTempBundles;
		this.bundleStore = bundleStore;
		this.mappingHolder = mappingHolder;
		this.packDigests = packDigests;
		this.executor = executor;
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception e) {
		Log2.errorCause("Error loading installed maps.", e);
		this.callback.onFailure(e);
	}

	@Override
	public final void onSuccess() {
		// Each null holder is replaced in place with an empty value, so the casts and loops below
		// never see null.
		if (modInfo.value == null) {
			modInfo.value = ByteRange.empty();
			Log2.error("Error loading modd information (was 'null'). Trying to recover by setting default.");
		}
		if (assets.value == null) {
			assets.value = new BundleBinding[0];
			Log2.error("Error loading bundle asset (was 'null'). Trying to recover by setting empty array.");
		}
		if (storeBundles.value == null) {
			storeBundles.value = new BundleBinding[0];
			Log2.error("Error loading bundle store (was 'null'). Trying to recover by setting empty array.");
		}
		if (storeEvalBundles.value == null) {
			storeEvalBundles.value = new BundleBinding[0];
			Log2.error("Error loading bundle store/eval (was 'null'). Trying to recover by setting empty array.");
		}
		if (storeTempBundles.value == null) {
			storeTempBundles.value = new BundleBinding[0];
			Log2.error("Error loading bundle store/temp (was 'null'). Trying to recover by setting empty array.");
		}
		// Cache rebuild and expiry cleanup run under the store's lock, so readers of BundleStore
		// never see a half-built set of caches.
		synchronized (bundleStore.lock) {
			bundleStore.modInfo = (ByteRange) modInfo.value;
			// The asset cache is sized exactly, since nothing below adds to it; the three store
			// caches get 8 extra slots because finished downloads are put into them later.
			bundleStore.assetBundles = new KeyedCache<>(((BundleBinding[]) assets.value).length);
            for (int i = 0; i < ((BundleBinding[]) assets.value).length; i++) {
                bundleStore.assetBundles.put(((BundleBinding[]) assets.value)[i].entry.id(), ((BundleBinding[]) assets.value)[i]);
            }
			bundleStore.storeBundles = new KeyedCache<>(((BundleBinding[]) storeBundles.value).length + 8);
			for (int i = 0; i < ((BundleBinding[]) storeBundles.value).length; i++) {
				bundleStore.storeBundles.put(((BundleBinding[]) storeBundles.value)[i].entry.id(), ((BundleBinding[]) storeBundles.value)[i]);
			}
			bundleStore.storeEvalBundles = new KeyedCache<>(((BundleBinding[]) storeEvalBundles.value).length + 8);
			for (int i = 0; i < ((BundleBinding[]) storeEvalBundles.value).length; i++) {
				bundleStore.storeEvalBundles.put(((BundleBinding[]) storeEvalBundles.value)[i].entry.id(), ((BundleBinding[]) storeEvalBundles.value)[i]);
			}
			bundleStore.storeTempBundles = new KeyedCache<>(((BundleBinding[]) storeTempBundles.value).length + 8);
			for (int i = 0; i < ((BundleBinding[]) storeTempBundles.value).length; i++) {
				bundleStore.storeTempBundles.put(((BundleBinding[]) storeTempBundles.value)[i].entry.id(), ((BundleBinding[]) storeTempBundles.value)[i]);
			}
			bundleStore.mappingStore = (PlayMap) mappingHolder.value;
			// findExpired is given the temp cache; each returned key has its file deleted and is
			// then dropped from the cache, even when the delete throws, so the cache never keeps
			// an entry whose file cleanup was attempted.
			ObjectList<PackUri> unusedBundles = bundleStore.mappingStore.findExpired(bundleStore.storeTempBundles);
			if (unusedBundles != null) {
				for (int i = 0; i < unusedBundles.size; i++) {
					PackUri uri = (PackUri) unusedBundles.get(i);
					BundleBinding bundle = bundleStore.storeTempBundles.get(uri);
					try {
						bundle.source.delete();
					} catch (Exception e) {
						Log2.errorCause("Error deleting bundle.", e);
					}
					bundleStore.storeTempBundles.remove(uri);
				}
				// The mapping is written back whenever findExpired returned a list, even an empty
				// one, so the saved mapping matches the in-memory state after cleanup.
				try {
					PlayMap mapping = bundleStore.mappingStore;
					VfsNode mappingFile = PlayMap.buildPackRequest(packDigests);
					byte[] bytes = PlayMap.CODEC.toBytes(mapping);
					ByteSink sink = mappingFile.openOutput();
					sink.write(bytes, 0, bytes.length);
					sink.close();
				} catch (Exception e) {
					Log2.error("Error saving play mapping.");
				}
			}
			// Stamping a new Session lets getAnalytics callers see that the bundle set changed.
			bundleStore.revision = Session.current();
		}
		bundleStore.packLoader = new DownloadManager.PersistentDownloadManager(executor, new DownloadManager.DownloadListener() {
			@Override
			public final void onFinished(Download download) {
				// A failed download is still added to the results list, so whoever waits on
				// getResults sees every download finish, whether it succeeded or not.
				if (download.error != null) {
					Log2.errorCause("Download of \"" + download + "\" has failed.", download.error);
					bundleStore.packLoader.getResults().addResult(download);
				} else {
					BundleLoader packDigests = BundleLoadTask.this.packDigests;
					// The downloaded file is parsed into a BundleItem first; its id decides the
					// cache key and the target file name in the three branches below.
					packDigests.loadEntry(new Callback() {
						@Override
						public final void onSuccess(Object result) {
							BundleItem item = (BundleItem) result;
							try {
								// Downloads whose source is still PENDING are treated as
								// evaluation copies: they are copied under evalPrefix and go into
								// storeEvalBundles.
								if (download.source.state == Contact.ContactState.PENDING) {
									PackUri id = item.id();
									VfsNode target = null;
									// The document target is looked up only when DocumentAccess
									// reports the STORE_CONF flag.
									if (AppRegistry.DocumentAccess.hasFlag(VfsNode.NodeType.STORE_CONF)) {
										target = AppRegistry.DocumentAccess.findDocument(packDigests.evalPrefix + packDigests.fileNameFor(id));
									}
									((FileHandleBase) download.file).copyTo(target);
									BundleBinding bundle = new BundleBinding<>(packDigests, target, item);
									synchronized (bundleStore.lock) {
										bundleStore.storeEvalBundles.put(item.id(), bundle);
										bundleStore.revision = Session.current();
									}
								} else if (download.extra != null) {
									PackUri id = item.id();
									VfsNode linkedDir = GearPaths.forName("pack").resolveChild("linked/");
									String fileName = "ref_" + id + "." + packDigests.packageExtension;
									VfsNode target = linkedDir.resolveChild(fileName);
									((FileHandleBase) download.file).copyTo(target);
									BundleBinding bundle = new BundleBinding<>(packDigests, target, item);
									synchronized (bundleStore.lock) {
										bundleStore.storeTempBundles.put(item.id(), bundle);
										bundleStore.revision = Session.current();
										bundleStore.mappingStore.addEntry(item.id(), download.extra);
										// The mapping is saved while the lock is still held, so no
										// other thread can change it between addEntry and the
										// write.
										try {
											PlayMap mapping = bundleStore.mappingStore;
											VfsNode mappingFile = PlayMap.buildPackRequest(packDigests);
											byte[] bytes = PlayMap.CODEC.toBytes(mapping);
											ByteSink sink = mappingFile.openOutput();
											sink.write(bytes, 0, bytes.length);
											sink.close();
										} catch (Exception e) {
											Log2.error("Error saving play mapping.");
										}
									}
								} else {
									// Any other download is filed as an owned bundle under
									// mapPrefix and goes into storeBundles.
									PackUri id = item.id();
									VfsNode target = null;
									if (AppRegistry.DocumentAccess.hasFlag(VfsNode.NodeType.STORE_CONF)) {
										target = AppRegistry.DocumentAccess.findDocument(packDigests.mapPrefix + packDigests.fileNameFor(id));
									}
									((FileHandleBase) download.file).copyTo(target);
									BundleBinding bundle = new BundleBinding<>(packDigests, target, item);
									synchronized (bundleStore.lock) {
										bundleStore.storeBundles.put(item.id(), bundle);
										bundleStore.revision = Session.current();
									}
								}
								// Success and every failure path both add the download to the
								// results, so each download is reported exactly once.
								bundleStore.packLoader.getResults().addResult(download);
							} catch (Exception e) {
								Log2.errorCause("Download-PackDigest-Copy of \"" + download + "\" has failed.", e);
								bundleStore.packLoader.getResults().addResult(download);
							}
						}

						@Override
						public final void onFailure(Exception e) {
							Log2.errorCause("Download-PackDigest of \"" + download + "\" has failed.", e);
							bundleStore.packLoader.getResults().addResult(download);
						}
					}, download.extra != null ? new CachingSource(download.file) : download.file, false);
				}
			}
		});
		// The dispatcher and holder are filled before the callback fires, so the receiver gets a
		// fully built store.
		bundleStore.dispatcher = dispatcher;
		holder.value = bundleStore;
		this.callback.onSuccess(bundleStore);
	}
}
