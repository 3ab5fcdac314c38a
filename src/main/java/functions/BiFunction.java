/*
 * Two-argument callback whose invoke method returns an R result.
 */
package functions;

public interface BiFunction <P1, P2, R> {
  R invoke (P1 p1, P2 p2);
}
