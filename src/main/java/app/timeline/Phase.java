package app.timeline;

/**
 * Kind of an entry of a path: the lead-in, the move to the first point, a line to the next point,
 * or the end.
 */
public enum Phase {
    INI_BEGIN,
    INI,
    MID,
    END;

    public final int index = ordinal();
}
