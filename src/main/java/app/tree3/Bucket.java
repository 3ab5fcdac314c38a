package app.tree3;

import app.layout2.SizeLimitedBox;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Bucket<T extends SizeLimitedBox> extends ListElement<T> {
}
