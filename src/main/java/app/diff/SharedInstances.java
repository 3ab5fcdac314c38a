package app.diff;

/**
 * Holds a shared {@link DiffComputer} instance.
 */
public final class SharedInstances {
    /**
     * Created once when the class loads, so every user of this field shares the same batch.
     */
    public static final DiffComputer shared = new DiffComputer();
}
