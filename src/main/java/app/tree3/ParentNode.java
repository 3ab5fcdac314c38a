package app.tree3;

import app.layout2.ZoomPane;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface ParentNode<T extends ZoomPane> extends ListElement<T> {
}
