package app.tree3;

import app.layout2.FlexCell;
import app.layout3.ListElement;

/**
 * Frame is a list element of a {@link FlexCell}.
 *
 * @param <T> object wrapped by this {@link Frame}.
 */
public interface Frame<T extends FlexCell> extends ListElement<T> {
}
