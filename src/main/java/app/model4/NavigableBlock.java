package app.model4;

import app.scroll.PaddedContainer;

/**
 * A navigable block.
 * @param <T> item type
 */
public interface NavigableBlock<T extends PaddedContainer> extends Navigable<T> {

}
