/*
 * Finds bundle files under a set of root nodes and reads each one asynchronously as a snapshot,
 * collecting the results in a batch whose completion runs a digest task that binds and
 * deduplicates them. loadBundles drives the search and starts one loadEntry per file, each
 * reporting through its own child callback of the batch; loadEntry checks the file's leading
 * signature and then deserializes the body. Every loader shares one static header codec, and each
 * construction appends its signature to that codec's list.
 */
package app.bundle2;

import app.bytes.BufferReader;
import app.bytes.ChunkedReader;
import app.bytes.LimitedSource;
import app.bytes.LookaheadReader;
import app.contact3.PackUri;
import app.error.IoException;
import app.loader.Loader;
import app.loader.Serializer;
import app.loader.Signature;
import app.loader.HeaderCodec;
import app.loader.ValueLoadCallback;
import app.log2.Log2;
import app.page.MapData;
import app.render4.Callback;
import app.store2.ObjectList;
import app.vfs.ByteSource;
import app.vfs.Handle;
import app.vfs.VfsNode;

public abstract class BundleLoader<D extends BundleItem> {

	public final Signature getSignature() {
		return signature;
	}

	public static final HeaderCodec schema;
	static {
		HeaderCodec expr;
		expr = new HeaderCodec();
		expr.signatures = new ObjectList(4, 0);
		schema = expr;
	}

	public BundleLoader() {
		super();
		this.signature = Signature.of(4, "binary", "donb", "donb");
		ObjectList expr;
		expr = (ObjectList) schema.signatures;
		expr.add(this.signature);
		this.packageExtension = "donb";
		this.mapDirectory = "map";
		this.mapPrefix = "map/";
		this.evalPrefix = "map_eval/";
		this.verifyEntries = true;
	}

	public final Signature signature;
	public final String packageExtension;
	public final String mapDirectory;
	public final String mapPrefix;
	public final String evalPrefix;
	public final boolean verifyEntries;

	/**
	 * A root whose children cannot be listed ends the whole call with a failure before any file is
	 * read; null roots are skipped.
	 */
	public final void loadBundles(ValueLoadCallback callback, VfsNode[] roots, boolean caching) {
		VfsNode[] nodes;
		ObjectList packages;
		int j;
		packages = new ObjectList(64, 0);
		int i;
		i = 0;

		while(i < roots.length) {
			VfsNode node;
			node = roots[i];
			if(node != null) {
				Log2.debug("PackLoader: parsing " + node);
				try {
					nodes = node.listChildren();
					j = 0;
				} catch(Exception error) {
					callback.onFailure(error);
					return;
				}
				VfsNode child;
				while(j < nodes.length) {
					child = nodes[j];
					String name;
					name = child.getName();
					// This is a plain suffix match on the extension text, so the name needs no dot
					// before it.
					if(name.endsWith(this.packageExtension)) {
						packages.add(child);
					}
					j = j + 1;
				}
			}
			i = i + 1;
		}
		Loader.RootLoader batch;
		batch = new Loader.RootLoader(false);
		Loader.SlotHolder[] bundles;
		// Slot i receives the result for package i, the order the digest task relies on when
		// pairing items with nodes.
		bundles = new Loader.SlotHolder[packages.size];
		i = 0;

		while(i < packages.size) {
			Loader.SlotHolder slot;
			slot = new Loader.SlotHolder<>();
			bundles[i] = slot;

			ValueLoadCallback childBatch;
			childBatch = batch.spawnChild(slot);
			Handle handle;
			handle = (Handle)packages.get(i);
			if(caching) {
				handle = new CachingSource(handle);
			}
			loadEntry((Callback<D>) (Callback) childBatch, handle, false);
			i = i + 1;
		}
		batch.attachCallDone(new BundleDigestTask(this, bundles, packages, callback));
	}

	/**
	 * With verify set and verification enabled, the body is read from a second part; otherwise it
	 * is read right after the signature in the first part.
	 */
	public final void loadEntry(final Callback<D> callback, final Handle handle, final boolean verify) {

		ByteSource stream;
		ChunkedReader pipe;
		LimitedSource limited;
		BufferReader reader;
		stream = handle.openAt(2048);
		pipe = new ChunkedReader(stream);
		limited = new LimitedSource(pipe, 2);
		reader = new BufferReader(limited);
		reader.whenReady(new app.bytes.ByteSource.Continuation() {

			public int part = 0;

			@Override
			public final void resume(Object value) {
				BufferReader reader;
				reader = (BufferReader) value;
				Callback target;
				target = callback;
				Exception error;
				try {
					Serializer serializer;
					serializer = MapData.MapSnapshot.SERIALIZER;
					BundleLoader<D> loader;
					loader = BundleLoader.this;
					// part 0 starts with the signature; a second part is only expected when verifying
					if(this.part == 0) {
						int i;
						i = 0;
						while(i < loader.signature.magic.length) {
							// A file without the expected leading bytes is reported as a success
							// with null rather than as a failure, so it counts as done and yields
							// no item.
							if(reader.read() != loader.signature.magic[i]) {
								target.onSuccess(null);
								reader.close();
								return;
							}
							i = i + 1;
						}
						if(verify && loader.verifyEntries) {
							LookaheadReader reader2;
							reader2 = new LookaheadReader(reader);
							// Only the block framing is consumed here; the snapshot itself is read
							// when part 1 arrives.
							if(reader2.readBoolean()) {
								reader2.beginBlock(Integer.MIN_VALUE);
								reader2.endBlock();
							}
						} else {
							LookaheadReader reader3;
							BundleItem snapshot;
							reader3 = new LookaheadReader(reader);
							snapshot = (BundleItem)serializer.read(reader3);
							reader3.close();
							target.onSuccess(snapshot);
						}
					} else if(this.part != 1) {
						reader.close();
						target.onFailure(new IoException("Too many parts returned: " + this.part));
					} else if(verify) {
						LookaheadReader reader4;
						BundleItem snapshot;
						reader4 = new LookaheadReader(reader);
						snapshot = (BundleItem)serializer.read(reader4);
						reader4.close();
						target.onSuccess(snapshot);
					} else {
						reader.close();
						target.onFailure(new IoException("Too many parts returned: " + this.part));
					}
					// Part numbers advance only on a normal pass; the early return and the error
					// path leave them unchanged.
					this.part = this.part + 1;
					return;
				} catch(Exception caught) {
					error = caught;
				}
				// Closing errors are ignored so that the original read error is the one reported,
				// wrapped with the handle's text.
				try {
					reader.close();
				} catch(Exception ignored) { ; }
				target.onFailure(new IoException(error, "Error loading " + String.valueOf(handle)));
			}
		});
	}

	public final String fileNameFor(PackUri identifier) {
		// For an id whose text is x this yields "map_x.donb", which the suffix filter in
		// loadBundles accepts.
		return this.mapDirectory + "_" + identifier + "." + this.packageExtension;
	}
}
