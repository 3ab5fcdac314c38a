/*
 * Empty marker interface with three type parameters, implemented by AStarPathfinder.
 */
package search;

public interface Frontier<M, N, A> {

}
