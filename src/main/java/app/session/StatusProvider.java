package app.session;

/**
 * Gives the current snapshot and says whether it is ready to be read.
 */
public interface StatusProvider {
    Snapshot getSnapshot();
    boolean isReady();
}
