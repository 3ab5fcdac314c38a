/*
 * Pairs a loaded bundle item with the file node it came from, and on construction points the
 * item's cursor and every entry at digest sources built from the loader and that node. Equality,
 * hash code and text form all follow the source node alone, so two bindings of different items
 * from one node compare equal.
 */
package app.bundle2;

import app.vfs.VfsNode;

public final class BundleBinding<D extends BundleItem> {

	public final VfsNode source;
	public final D entry;

	public BundleBinding(BundleLoader loader, VfsNode source, D entry) {
		super();
		this.source = source;
		this.entry = entry;
		DigestDataSource.RefCountedDigestSource cursorSource;
		cursorSource = new DigestDataSource.RefCountedDigestSource(loader, source, null);
		// The cursor's source is built with a null key, while each entry below gets a source keyed
		// by its own key.
		entry.getCursor().kind = cursorSource;
		entry.clear();
		int i;
		i = 0;

		while(true) {
			if(i >= entry.size()) {
				return;
			} else {
				BundleItem.BundleEntry item;
				item = entry.getItem(i);
				DigestDataSource.RefCountedDigestSource itemSource;
				itemSource = new DigestDataSource.RefCountedDigestSource(loader, source, item.getKey());
				item.bind(itemSource);
				i = i + 1;
			}
		}
	}

	@Override
	public final boolean equals(Object that) {
		if(that == null) {
			return false;
		}
		if(that instanceof BundleBinding) {
			BundleBinding other;
			other = (BundleBinding)that;
			return source.equals(other.source);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return source.hashCode();
	}

	@Override
	public final String toString() {
		VfsNode source;
		source = this.source;
		return source.toString();
	}
}
