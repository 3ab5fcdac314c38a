package app.tree3;

import app.layout2.AbsoluteGroup;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Branch<T extends AbsoluteGroup> extends Tree<T> {
}
