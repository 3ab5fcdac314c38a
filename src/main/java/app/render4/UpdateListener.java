package app.render4;

/**
 * Registered with the application to follow its frame updates.
 */
public interface UpdateListener {
}
