package app.layout2;

/**
 * Marker held by a {@link ZoomPane} as its zoom lock.
 */
public interface Placeholder {
}
