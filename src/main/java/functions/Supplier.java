/*
 * Zero-argument callback whose invoke method produces an R value.
 */
package functions;

public interface Supplier <R> {
  R invoke ();
}
