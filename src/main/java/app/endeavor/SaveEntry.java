/*
 * Pairs a Save with its file. Entries are equal and hashed by file alone, and ordered by save
 * version.
 */
package app.endeavor;

import app.time.Session;
import app.vfs.VfsNode;

public final class SaveEntry<D extends Save> implements Comparable {
    public final D save;
    public final VfsNode file;

    public SaveEntry(final SaveLoaderBase loader, final VfsNode file, final D save2) {
        this.file = file;
        this.save = save2;
        // Every construction attaches a new DigestCache.CachedSource for this loader and file to
        // the save.
        save2.attachListener(new DigestCache.CachedSource(loader, file));
    }

    @Override
    public int compareTo(final Object o) {
        // Example: equal versions give 0, this save later than the other gives 1, and an earlier
        // save or a null argument gives -1.
        final SaveEntry other;
        if ((other = (SaveEntry) o) != null) {
            final Session version = this.save.getVersion();
            final Session version2 = other.save.getVersion();
            if (version.sameAs(version2)) {
                return 0;
            }
            if (!version.isAtOrBefore(version2)) {
                return 1;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof SaveEntry<?>) {
            final SaveEntry other = (SaveEntry) o;
            return this.file.equals(other.file);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public String toString() {
        return this.file.toString();
    }
}
