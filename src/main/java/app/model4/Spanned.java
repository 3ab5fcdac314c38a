package app.model4;

import app.scroll.SplitStackLayout;
import app.tree3.Tree;

/**
 * A tree element with span values.
 * @param <T> item type
 */
public interface Spanned<T extends SplitStackLayout> extends Tree<T> {

  /**
   * Span value of this tree element.
   */
  int getGapSize();
}
