package app.tree3;

import app.layout2.AlignedCell;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Mesh<T extends AlignedCell> extends ListElement<T> {
}
