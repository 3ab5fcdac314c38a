package app.tree3;

import app.layout2.WeightedLinearLayout;

/**
 * @param <T> is the type of object stored by this {@link Tree}.
 */
public interface Trunk<T extends WeightedLinearLayout> extends Tree<T> {
}
