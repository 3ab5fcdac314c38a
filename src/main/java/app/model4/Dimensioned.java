package app.model4;

import app.layout3.ListElement;
import app.scroll.InsetLayout;

/**
 * An element with explicit dimensions.
 * @param <T> item type
 */
public interface Dimensioned<T extends InsetLayout> extends ListElement<T> {

  /**
   * Coordinates and size of the element in whole units.
   */
  int getX();

  int getY();

  int getWidth();

  int getHeight();
}
