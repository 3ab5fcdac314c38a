package app.tree3;

import app.layout2.FixedSizeLayout;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Chain<T extends FixedSizeLayout> extends ListElement<T> {
}
