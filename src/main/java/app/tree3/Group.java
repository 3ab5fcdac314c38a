package app.tree3;

import app.layout2.ScrollBaseTiles;

/**
 * A {@link Container} of a {@link ScrollBaseTiles}.
 *
 * @param <T> is contained object
 */
public interface Group<T extends ScrollBaseTiles> extends Container<T> {
}
