package app.model4;

import app.scroll.FlingScroller;

/**
 * A navigable.
 * @param <T> item type
 */
public interface NavigableModel<T extends FlingScroller> extends Navigable<T> {

}
