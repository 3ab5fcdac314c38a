/*
 * Marker interface with no methods, implemented by FlagNode, TableNode and ValueNode.
 */
package app.model2;

public interface Node {
}
