package app.tree3;

import app.layout2.StackGroup;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Leaf<T extends StackGroup> extends Tree<T> {
}
