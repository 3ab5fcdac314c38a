package app.model4;

import app.scroll.TouchableInsetLayout;

/**
 * A model element with position values.
 * @param <T> item type
 */
public interface PositionedModel<T extends TouchableInsetLayout> extends Positioned<T> {

}
