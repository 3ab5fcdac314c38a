/*
 * Single-method source of a value of type T.
 */
package app.functional;

public interface ValueSupplier<T> {

   T get();
}
