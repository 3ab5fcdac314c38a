package app.tree3;

import app.layout2.BufferedPane;
import app.layout3.GridElement;

/**
 * A Sequence is a {@link BufferedPane} with a grid position.
 *
 * @param <T> object wrapped by this Sequence.
 */
public interface Sequence<T extends BufferedPane> extends GridElement<T> {
}
