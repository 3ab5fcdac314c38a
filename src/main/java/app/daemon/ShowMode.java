package app.daemon;

/**
 * How much of the map's decoration is drawn.
 */
public enum ShowMode {
    SHOW_ALL;

    public static final ShowMode[] VALUES = values();

    /**
     * Guards the choice of the default mode.
     */
    public static final Object LOCK = new Object();

    /**
     * The mode to use when the player has chosen none.
     */
    public static ShowMode detect() {
        synchronized (LOCK) {
            return SHOW_ALL;
        }
    }

    public boolean showsLabels() {
        return this == SHOW_ALL;
    }
}
