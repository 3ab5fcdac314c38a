/*
 * Generic supplier contract: get returns a value of type E.
 */
package app.lifecycle;

public interface Provider<E> {
    E get();
}
