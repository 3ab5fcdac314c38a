/*
 * Seven-parameter function type that declares no method to call.
 */
package functions;

public interface Function7 <P1, P2, P3, P4, P5, P6, P7, R> {}
