package app.tree3;

import app.layout2.SizeCachingCell;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Grid<T extends SizeCachingCell> extends ListElement<T>, app.layout3.ElementLayout<T> {
}
