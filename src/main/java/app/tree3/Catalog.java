package app.tree3;

import app.layout2.InsetBox;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Catalog<T extends InsetBox> extends ListElement<T> {
}
