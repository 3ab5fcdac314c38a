/*
 * Four-argument callback whose invoke method returns an R result.
 */
package functions;

public interface QuadFunction <P1, P2, P3, P4, R> {
  R invoke (P1 p1, P2 p2, P3 p3, P4 p4);
}
