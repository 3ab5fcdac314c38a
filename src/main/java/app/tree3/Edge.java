package app.tree3;

import app.layout2.TimedLayout;
import app.layout3.GridElement;

/**
 * An Edge is a {@link TimedLayout} with a grid position.
 *
 * @param <T> object wrapped by this Edge.
 */
public interface Edge<T extends TimedLayout> extends GridElement<T> {
}
