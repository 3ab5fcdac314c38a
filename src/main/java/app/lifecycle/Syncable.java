/*
 * Single-method contract for objects that can be synced on demand.
 */
package app.lifecycle;

public interface Syncable {
    void sync();
}
