package app.model4;

import app.scroll.ScrollBlock;

/**
 * A navigable block.
 * @param <T> item type
 */
public interface NavigableBlock<T extends ScrollBlock> extends Navigable<T> {

}
