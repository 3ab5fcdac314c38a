package app.vfs;

/**
 * Listener registered with the workbench for updates of the stores and services.
 */
public interface StorageListener {
}
