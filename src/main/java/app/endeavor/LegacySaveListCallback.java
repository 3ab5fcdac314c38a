/*
 * Collects the header-only parse results of a legacy load into one SaveEntry per save id and
 * passes that array to the waiting callback. digests and saves are parallel: slot i holds the
 * parsed Save, or null, for file i. Both success and failure of the loading group lead to
 * buildSaveList, so one bad file does not stop the listing.
 */
package app.endeavor;

import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.loader.Loader;
import app.log2.Log2;
import app.vfs.VfsNode;

public final class LegacySaveListCallback extends VoidCallback.MainThreadVoidCallback {
    /**
     * A null value means the file failed its signature check or its parse, and such files are left
     * out.
     */
    public final Loader.SlotHolder[] digests;
    public final Callback callback;
    public final LegacySaveLoader loader;
    public final ObjectList saves;

    @Override
    public final void dispatchFailure(final Exception ex) {
        // Logs the failure and still builds the list from the slots that were filled.
        Log2.errorCause("Error parsing bundle digests.", ex);
        this.buildSaveList();
    }

    // Keeps one entry per save id, replacing an entry when another save with that id qualifies by version.
    public final void buildSaveList() {
        final ObjectList list = new ObjectList(this.digests.length, 0);
        for (int i = 0; i < this.digests.length; ++i) {
            if (this.digests[i].value != null) {
                boolean isNew = true;
                for (int j = 0; j < list.size; ++j) {
                    // The list only ever holds distinct ids, so at most one entry matches.
                    // Example: files A(id x, v1), B(id x, v2) and C(id y) give [B, C], with B in
                    // A's position.
                    if (((Save) this.digests[i].value).id().equals(((SaveEntry) list.get(j)).save.id())) {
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
        this.callback.onSuccess(list.toArray(SaveEntry.class));
    }

    public LegacySaveListCallback(final LegacySaveLoader loader, final Loader.SlotHolder[] digests, final ObjectList saves, final Callback.MainThreadCallback callback) {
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
