package app.tree3;

import app.layout2.RotatedView;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Cluster<T extends RotatedView> extends ListElement<T> {
}
