/*
 * Five-parameter function type that declares no method to call.
 */
package functions;

public interface Function5 <P1, P2, P3, P4, P5, R> {
}
