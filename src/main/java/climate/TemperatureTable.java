package climate;

/**
 * The kind of yearly temperature course a climate follows.
 */
public enum TemperatureTable {
    COLD,
    MILD,
    CONTINENTAL,
    EQUATORIAL;

    /** The value every level reads while no course gives values per level. */
    public static final int NO_VALUE = 0;

    /** The course's value at the given level (a tile's elevation), in percent. */
    public int valueAt(final int level) {
        return NO_VALUE;
    }
}
