/*
 * Node that carries one boolean, fixed when it is constructed.
 */
package app.model2;

public final class FlagNode implements Node {

	public final boolean flag;

	public FlagNode(boolean flag) {
		this.flag = flag;
	}
}
