package app.model4;

import app.layout3.ListElement;
import app.scroll.AbstractInsetLayout;

/**
 * An element with position values.
 * @param <T> item type
 */
public interface Positioned<T extends AbstractInsetLayout> extends ListElement<T> {

  /**
   * Insets on each side.
   */
  int getLeftInset();

  int getTopInset();

  int getRightInset();

  int getBottomInset();
}
