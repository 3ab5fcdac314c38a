/*
 * Finishes ChessSaveLoader.load. When the group of header parses ends, it turns the filled slots
 * into one SaveEntry per save id and passes that array to the main-thread callback. digests and
 * saves are parallel by index. A group failure is logged, and the list is still built from
 * whatever slots hold a save.
 */
package app.endeavor;

import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.loader.Loader;
import app.log2.Log2;
import app.vfs.VfsNode;

public final class SaveListCallback extends VoidCallback.MainThreadVoidCallback {
    /**
     * A null value marks a file that was not a chess save or failed to parse, and that file is
     * skipped.
     */
    public final Loader.SlotHolder[] digests;
    public final Callback callback;
    public final ChessSaveLoader loader;
    /**
     * Files in the order load found them: saves.get(i) is the file for digests[i].
     */
    public final ObjectList saves;

    @Override
    public final void dispatchFailure(final Exception ex) {
        Log2.errorCause("Error parsing bundle digests.", ex);
        this.buildSaveList();
    }

    // Keeps one entry per save id, replacing an entry when another save with that id qualifies by version.
    public final void buildSaveList() {
        // The result keeps the first-seen order of ids. Example: A(id x, v1), B(id y) and C(id x,
        // v2) give [C, B], because C replaces A in its position.
        final ObjectList list = new ObjectList(this.digests.length, 0);
        for (int i = 0; i < this.digests.length; ++i) {
            if (this.digests[i].value != null) {
                boolean isNew = true;
                for (int j = 0; j < list.size; ++j) {
                    if (((Save) this.digests[i].value).id().equals(((SaveEntry) list.get(j)).save.id())) {
                        // Replaces the kept entry when its version is at or before the new one; for
                        // equal versions the later file wins.
                        if (((SaveEntry) list.get(j)).save.getVersion().isAtOrBefore(((Save) this.digests[i].value).getVersion())) {
                            list.set(j, new SaveEntry(this.loader, (VfsNode) this.saves.get(i), (Save) this.digests[i].value));
                        }
                        isNew = false;
                    }
                }
                if (isNew) {
                    list.add(new SaveEntry(this.loader, (VfsNode) this.saves.get(i), (Save) this.digests[i].value));
                }
            }
        }
        // Success is reported from both the success and failure paths. The array is empty when no
        // slot held a save.
        this.callback.onSuccess(list.toArray(SaveEntry.class));
    }

    public SaveListCallback(final ChessSaveLoader loader, final Loader.SlotHolder[] digests, final ObjectList saves, final Callback.MainThreadCallback callback) {
        this.loader = loader;
        this.digests = digests;
        this.saves = saves;
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess() {
        this.buildSaveList();
    }
}
