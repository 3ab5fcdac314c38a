package app.model4;

import app.layout3.ListElement;
import app.scroll.InsetLayout;

/**
 * An element with explicit dimensions.
 * @param <T> item type
 */
public interface Dimensioned<T extends InsetLayout> extends ListElement<T> {

  /**
   * Insets on each side, in whole units.
   */
  int getLeftInset();

  int getTopInset();

  int getRightInset();

  int getBottomInset();
}
