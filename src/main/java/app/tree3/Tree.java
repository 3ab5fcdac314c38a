package app.tree3;

import app.layout2.ContainerGroup;
import app.layout3.ContainerElement;

/**
 * A {@link ContainerGroup} element of a tree.
 *
 * @param <T> object wrapped by this Tree.
 */
public interface Tree<T extends ContainerGroup> extends ContainerElement<T> {
}
