/*
 * Node that pairs a Grid value with a name, both fixed at construction.
 */
package app.model2;

import app.grid.Grid;

public final class ValueNode implements Node {

	public final Grid value;
	public final String name;

	public ValueNode(Grid value, String name) {
		this.value = value;
		this.name = name;
	}
}
