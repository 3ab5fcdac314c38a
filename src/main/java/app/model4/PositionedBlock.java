package app.model4;

import app.scroll.PlainInsetLayout;

/**
 * A block element with position values.
 * @param <T> item type
 */
public interface PositionedBlock<T extends PlainInsetLayout> extends Positioned<T> {

}
