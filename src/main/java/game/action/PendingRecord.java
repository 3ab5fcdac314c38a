/*
 * Sets the hidden flag of one inventory entry. findRecord builds a record for an entry that the
 * owner's inventory already holds. execute finds that entry by its key, sets hidden to pinned and
 * resets the inventory's cachedPending to -1.
 */
package game.action;

import app.ids.Index;
import app.model3.CharFrame;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class PendingRecord extends Rule {
    /**
     * Returns null when the inventory has no entry for the key, so callers must check for null
     * before using the record.
     */
    public static PendingRecord findRecord(Unit owner, CharFrame.TimelineEvent.TimelineKey pending) {
        PendingRecord record = null;
        CharFrame entry = owner.inventory.get(pending);
        if (entry != null && owner.equals(owner)) {
            record = new PendingRecord();
            record.pending = entry.key;
            record.owner = owner.id;
            // Records built here always carry pinned true, so executing them hides the entry; only
            // a decoded record can carry false.
            record.pinned = true;
        }

        return record;
    }

    @Override
    public void execute(final World world) {
        CharFrame entry = world.getActorById(this.owner).inventory.find(this.pending);
        entry.hidden = this.pinned;
        world.getActorById(this.owner).inventory.cachedPending = -1;
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 506;
    }
    public Index pending;
    public Index owner;
    public boolean  pinned;

    public static final PendingRecordCodec CODEC = new PendingRecordCodec();

}
