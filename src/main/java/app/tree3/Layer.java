package app.tree3;

import app.layout2.ComponentWrapper;
import app.layout3.TouchableElement;

/**
 * @param <T> is the type of object wrapped in this {@link Layer}.
 */
public interface Layer<T extends ComponentWrapper> extends TouchableElement<T> {
}
