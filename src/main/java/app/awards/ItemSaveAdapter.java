package app.awards;

/**
 * Holds the AwardForm it listens for and adds no behaviour of its own.
 */
public final class ItemSaveAdapter implements AwardForm.Base.Listener {
    public final AwardForm task;

    public ItemSaveAdapter(AwardForm task) {
        this.task = task;
    }
}
