package app.model4;

import app.layout3.ListElement;
import app.scroll.PaddedContainer;

/**
 * Navigable element.
 * @param <T> item type
 */
public interface Navigable<T extends PaddedContainer> extends ListElement<T> {

  /**
   * Insets on each side.
   */
  int getLeftInset();

  int getTopInset();

  int getRightInset();

  int getBottomInset();

  /**
   * True when the element scrolls inside an outer scroller.
   */
  boolean isNestedScrolling();

  boolean contains(int x, int y);

  void reset();
}
