/*
 * One-argument callback whose invoke method maps a P1 to an R.
 */
package functions;

public interface Function <P1, R> {
  R invoke (P1 p1);
}
