package app.tree3;

import app.layout2.BoundedBox;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Ring<T extends BoundedBox> extends ListElement<T> {
}
