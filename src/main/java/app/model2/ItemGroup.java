/*
 * Pairs an enabled switch with an array of Node elements.
 */
package app.model2;

public final class ItemGroup {

	public final boolean enabled;
	public final Node[] elements;

	public ItemGroup(boolean enabled, Node[] elements) {
		this.enabled = enabled;
		this.elements = elements;
	}
}
