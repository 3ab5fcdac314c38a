package app.model4;

import app.layout3.ListElement;
import app.scroll.PaddedContainer;

/**
 * Navigable element.
 * @param <T> item type
 */
public interface Navigable<T extends PaddedContainer> extends ListElement<T> {

  /**
   * Focus position now versus the position recorded when focus was taken.
   */
  int getCurrentFocusedX();

  int getCurrentFocusedY();

  int getFocusedX();

  int getFocusedY();

  /**
   * True once the element moved after receiving focus.
   */
  boolean hasMovedSinceFocused();

  boolean contains(int x, int y);

  void reset();
}
