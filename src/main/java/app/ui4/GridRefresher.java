package app.ui4;

import app.layout2.AbsoluteGroup;

/**
 * Lays out keyboard buttons in proportion to the group's size.
 */
public final class GridRefresher extends AbsoluteGroup {

  public GridRefresher() {
    super(64);
  }
  
  @Override
  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;

    // key bounds are given on a grid 20 units wide and 8 units high
    for (int i = 0; i < children.size; ++i) {
      // Every child must be a KeyButton, or this cast fails.
      KeyboardView.KeyboardPanel.KeyButton button = (KeyboardView.KeyboardPanel.KeyButton) childAt(i);
      // Event data holds left, top, right and bottom in grid units; e.g. column = 10 at width 400
      // gives left 200.
      int left = (button.event.column * width) / 20;
      int top = (button.event.row * height) / 8;
      int right = (button.event.size * width) / 20;
      int bottom = (button.event.flags * height) / 8;
      setChildBounds(left, top, right, bottom, button);
    }
  }

  /**
   * Lays the keys out again at the current size, after their events have changed.
   */
  public final void refreshChildren() {
    setSize(this.width, this.height);
  }
}
