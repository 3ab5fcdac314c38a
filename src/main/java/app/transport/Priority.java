package app.transport;

/**
 * How urgently an event is sent; stored as an integer through PriorityMapping.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
