/*
 * Single-method source of a value of type E.
 */
package app.store2;

public interface Supplier<E> {

    E get();

}
