package app.tree3;

import app.layout2.LayerView;
import app.layout3.GridElement;

/**
 * A Visitable is a {@link LayerView} with a grid position.
 *
 * @param <T> object wrapped by this Visitable.
 */
public interface Visitable<T extends LayerView> extends GridElement<T> {
}
