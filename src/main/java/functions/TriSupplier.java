/*
 * get takes no arguments and returns Object; P1 to P3 and R appear in no method.
 */
package functions;

public interface TriSupplier <P1, P2, P3, R> {
  Object get ();
}
