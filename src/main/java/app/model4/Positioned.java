package app.model4;

import app.layout3.ListElement;
import app.scroll.AbstractInsetLayout;

/**
 * An element with position values.
 * @param <T> item type
 */
public interface Positioned<T extends AbstractInsetLayout> extends ListElement<T> {

  /**
   * Start position and extent along each axis.
   */
  int getStartX();

  int getStartY();

  int getSizeX();

  int getSizeY();
}
