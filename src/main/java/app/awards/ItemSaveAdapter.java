package app.awards;

/**
 * Holds the ItemSaveTask it listens for and adds no behaviour of its own.
 */
public final class ItemSaveAdapter implements ItemSaveTask.Base.Listener {
    public final ItemSaveTask task;

    public ItemSaveAdapter(ItemSaveTask task) {
        this.task = task;
    }
}
