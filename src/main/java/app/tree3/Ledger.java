package app.tree3;

import app.layout2.PaddedBox;
import app.layout3.ListElement;

/**
 * @param <T> is the type of object stored by this node.
 */
public interface Ledger<T extends PaddedBox> extends ListElement<T> {
}
