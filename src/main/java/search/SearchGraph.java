/*
 * Empty marker interface for the graph type that AbstractSearchContext implements and
 * AStarPathfinder holds.
 */
package search;

public interface SearchGraph<M, N, A> {

}
