package core;

/**
 * Names of the event panel's icon types for its messages; a type has no name beyond its number.
 */
public final class EventIcons {
    private EventIcons() {
    }

    /** The icon type as text. */
    public static String nameOf(final int type) {
        return Integer.toString(type);
    }
}
