package vfs;

/**
 * Listener set on the workbench for changes of its file nodes.
 */
public interface NodeListener {
}
