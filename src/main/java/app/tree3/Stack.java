package app.tree3;

import app.layout2.ViewPane;
import app.layout3.GridElement;

/**
 * A Stack is a {@link ViewPane} with a grid position.
 *
 * @param <T> object wrapped by this Stack.
 */
public interface Stack<T extends ViewPane> extends GridElement<T> {
}
