/*
 * Runs when a batch of bundle loads completes, reduces the loaded items to one binding per id and
 * hands the resulting array to the waiting callback. The bundle slots and the package nodes share
 * indices, so the item in slot i is bound to node i. A failure is logged, and publishing still
 * goes ahead from whatever the slots hold.
 */
package app.bundle2;

import app.contact3.PackUri;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.time.Session;
import app.vfs.VfsNode;

public final class BundleDigestTask extends VoidCallback {

	public final BundleLoader loader;
	public final Loader.SlotHolder[] bundles;
	public final ObjectList entries;
	public final Callback callback;

	public BundleDigestTask(BundleLoader loader, Loader.SlotHolder[] bundles, ObjectList entries, ValueLoadCallback callback) {
		super();
		this.loader = loader;
		this.bundles = bundles;
		this.entries = entries;
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception error) {
		Log2.errorCause("Error parsing bundle digests.", error);
		publishDigests();
	}

	public final void publishDigests() {
		BundleBinding[] bindings;
		Loader.SlotHolder[] bundles;
		ObjectList list;
		int i;
		bundles = this.bundles;
		list = new ObjectList(bundles.length, 0);
		i = 0;

		// Empty slots, such as those left by a file whose signature did not match, are skipped.
		while(i < bundles.length) {
			if(bundles[i].value != null) {
				// keeps only the newest bundle for each id
				boolean isNew;
				isNew = true;
				int j;
				j = 0;

				ObjectList entries;
				entries = this.entries;
				BundleLoader loader;
				loader = this.loader;
				while(j < list.size) {
					PackUri mapKey;
					mapKey = ((BundleItem)bundles[i].value).id();
					PackUri pack;
					pack = ((BundleBinding)list.get(j)).entry.id();
					if(mapKey.equals(pack)) {
						Session updatedAt;
						updatedAt = ((BundleItem)bundles[i].value).getUpdatedAt();
						Session otherVersion;
						otherVersion = ((BundleBinding)list.get(j)).entry.getUpdatedAt();
						// Only a strictly later update time replaces: with two items of one id at
						// times 5 and 9, the 9 wins in either order, and on equal times the one
						// seen first stays.
						if(updatedAt.isAfter(otherVersion)) {
							BundleBinding replacement;
							replacement = new BundleBinding(loader, (VfsNode)entries.get(i), (BundleItem)bundles[i].value);
							list.set(j, replacement);
						}
						isNew = false;
					}
					j = j + 1;
				}
				if (isNew) {
					BundleBinding binding;
					binding = new BundleBinding(loader, (VfsNode)entries.get(i), (BundleItem)bundles[i].value);
					list.add(binding);
				}
			}
			i = i + 1;
		}
		bindings = (BundleBinding[]) list.toArray(BundleBinding.class);
		this.callback.onSuccess(bindings);
	}

	@Override
	public final void onSuccess() {
		publishDigests();
	}
}
