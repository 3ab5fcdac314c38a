package app.tree3;

import app.layout2.WrapLayout;

/**
 * @param <T> is type of object stored by this {@link Tree}.
 */
public interface Root<T extends WrapLayout> extends Tree<T> {
}
