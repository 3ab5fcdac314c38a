package app.tree3;

import app.layout2.MinSizeBox;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Pocket<T extends MinSizeBox> extends ListElement<T> {
}
