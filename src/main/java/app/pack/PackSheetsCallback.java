/*
 * Finishes the pack poll that PackSizeCallback started, comparing the service's current contacts
 * with the observed sheets from the checkout. It counts contacts not among those sheets as updated
 * and sheets missing from the result as removed. It then stores updatedCount and count on the
 * manager, derives the label from them and the total size passed in as limit, and schedules the
 * next poll.
 */
package app.pack;

import app.contact3.Contact;
import app.contact3.PackUri;
import app.ids.IdCache;
import app.log2.Log2;
import app.render4.Callback;
import app.time.Session;

public final class PackSheetsCallback extends Callback.MainThreadCallback<IdCache> {

    public final IdCache.ArrayStore cachedSheets;

    public final Long limit;

    public final IdCache.ArrayStore sheets;

    public final PackSizeCallback owner;

    public PackSheetsCallback(PackSizeCallback owner, IdCache.ArrayStore sheets, IdCache.ArrayStore cachedSheets,
                              Long limit) {
        this.owner = owner;
        this.sheets = sheets;
        this.cachedSheets = cachedSheets;
        this.limit = limit;
    }

    @Override
    public final void dispatchFailure(Exception error) {
        Log2.debugError("Error polling pack sheets (updated).", error);
        PackManager manager = this.owner.manager;
        // Retries after 60000 while no sheet count has been stored yet, otherwise after 300000.
        manager.nextPoll = Session.now() + (manager.updatedCount < 0L ? 60000L : 300000L);
    }

    @Override
    public final void dispatchSuccess(IdCache current) {
        long updated = 0L;

        // Contacts whose key/owner pair is not among the known sheets count as updated.
        long index;
        for (index = 0L; index < current.list.size; ++index) {
            Contact contact = (Contact) current.get(index);
            if (contact != null && !this.sheets.contains(
                    new PackUri.PackUriWithHash(contact.key, contact.owner))) {
                ++updated;
            }
        }

        long removed = 0L;

        // Known sheets that are missing from the current result count as removed.
        long sheetIndex;
        PackUri.PackUriWithHash sheet;
        // The update clause runs after the body, so each findById checks the sheet read in that
        // pass; a sheet absent from current adds 1 to removed.
        for (sheetIndex = 0L; sheetIndex < this.sheets.list.size; removed += current.findById(sheet) == null ? 1 :
                0) {
            sheet = (PackUri.PackUriWithHash) this.sheets.get(sheetIndex);
            ++sheetIndex;
        }

        PackManager manager = this.owner.manager;
        manager.updatedCount = updated;
        // For example, 10 cached sheets with 1 removed and 2 updated give a count of 7.
        manager.count = this.cachedSheets.list.size - removed - updated;
        if (manager.size >= 0L && manager.count >= 0L && manager.updatedCount >= 0L) {
            // A non-zero update count is shown after a fixed prefix; otherwise the label is the
            // remaining limit, so a limit of 12 with count 7 shows "5", and 0 or less clears the
            // label.
            if (manager.updatedCount != 0L) {
                manager.label = "\u21bb\u2009" + manager.updatedCount;
            } else if (this.limit - manager.count - manager.updatedCount > 0L) {
                manager.label =
                        String.valueOf(this.limit - manager.count - manager.updatedCount);
            } else {
                manager.label = null;
            }
        } else {
            manager.label = null;
        }

        // A successful poll waits 1800000 before the next one.
        manager.nextPoll = Session.now() + 1800000L;
    }
}
