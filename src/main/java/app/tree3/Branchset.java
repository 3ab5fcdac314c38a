package app.tree3;

import app.layout2.TransitionView;

/**
 * A {@link Tree} of a {@link TransitionView}.
 *
 * @param <T> object wrapped by this Branchset.
 */
public interface Branchset<T extends TransitionView> extends Tree<T> {
}
