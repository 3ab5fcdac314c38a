package app.overlay;

/**
 * Callback registered with the {@link Dispatcher} for a cell.
 * <p>
 * Notified when a frame's entry for its {@code cellId} matches its {@code value}.
 */
public abstract class Callback 
{
    public final CellId cellId;
    public final Object value;

    /**
     * Always stores a null value, so matching depends on the entry payload being null.
     */
    public Callback(CellId cellId) 
    {
        this.cellId = cellId;
        this.value  = null;
    }

    public abstract void onMatched();
    public abstract void onEntry(Entry entry);
}
