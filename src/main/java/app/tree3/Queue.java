package app.tree3;

import app.layout2.SimplePane;
import app.layout3.GridElement;

/**
 * A Queue is a {@link SimplePane} with a grid position.
 *
 * @param <T> object wrapped by this Queue.
 */
public interface Queue<T extends SimplePane> extends GridElement<T> {
}
