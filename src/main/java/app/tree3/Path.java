package app.tree3;

import app.layout2.MarginLayout;
import app.layout3.ListElement;

/**
 * @param <T> is type of object stored in Path.
 */
public interface Path<T extends MarginLayout> extends ListElement<T> {
}
