package app.overlay;

import app.account.ArrayUtil;
import app.base.Task2;
import app.store2.KeyedCache;
import app.store2.ObjectList;

//
// table
//

public final class ValueTable {
    /**
     * A disabled frame is still checked when it is the current one in Overlays.dismissOne; the
     * flag only gates jumping ahead to it.
     */
    public boolean                             enabled;
    public ObjectList<Task2> startCallbacks;
    public ObjectList<Task2> stopCallbacks;
    public KeyedCache<CellId, Entry>  entries;
    public KeyedCache<EntityId, Object[]>     valuesByKey;

    /**
     * Returns an empty, disabled frame with no callbacks, entries or allowed values.
     */
    public static ValueTable create()
    {
        var table = new ValueTable();
        table.enabled        = false;
        table.startCallbacks = new ObjectList<>(2, 0);
        table.stopCallbacks  = new ObjectList<>(2, 0);
        table.entries        = new KeyedCache<>(4);
        table.valuesByKey    = new KeyedCache<>(2);
        return table;
    }

    //
    //  Value test
    //

    public final boolean containsValue(EntityId key, Object value)
    {
        // look up allowed values for this key
        //
        var allowed = this.valuesByKey.get(key);

        // No values registered for this key.
        //
        if (allowed == null)
        {
            return false;
        }

        // An empty list accepts any value.
        //
        if (allowed.length == 0)
        {
            return true;
        }

        // match value against allowed list
        //
        for (int i = 0; i < allowed.length; i++)
        {
            if (value.equals(allowed[i]))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares value against the stored entry's payload with ArrayUtil.areEqual. A missing entry
     * never matches.
     */
    public final boolean matchesEntry(CellId id, Object value)
    {
        var results = this.entries.get(id);
        if (results != null)
        {
            if (ArrayUtil.equal(results.payload, value))
            {
                return true;
            }
            
        }
        return false;
    }

    //
    //  Relationship table
    //

    // clears all values for an entry, making it unconditional.
    //
    public final void clearValues(EntityId id)
    {
        // Stores an empty array rather than removing the key, so containsValue accepts every value
        // for this id instead of rejecting all.
        this.valuesByKey.put(id, ArrayUtil.EMPTY_ARRAY);
    }

    // stores an entry in the table.
    //
    public final void putSized(CellId id, String data, int offsetX, int offsetY)
    {
        // Always stores flag true, with the offsets taken as the margin's top and left.
        this.entries.put(
            id,
            new Entry(data, true, new Entry.Margin(offsetX, offsetY))
        );
    }

    // stores an entry in the table.
    //
    public final void putFlagged(CellId id, boolean flag, String data)
    {
        // Uses the shared DEFAULT_STYLE margin of 0, 0.
        this.entries.put(
            id,
            new Entry(data, flag, Entry.DEFAULT_STYLE)
        );
    }
}
