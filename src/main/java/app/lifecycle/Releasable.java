/*
 * Single-method contract for objects that can be released.
 */
package app.lifecycle;

public interface Releasable {
    void release();
}
