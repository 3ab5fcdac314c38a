package app.tree3;

import app.layout2.SizedView;
import app.layout3.TouchableElement;

/**
 * @param <T> contained object.
 */
public interface Container<T extends SizedView> extends TouchableElement<T> {
}
