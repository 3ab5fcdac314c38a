/*
 * A layout condition that holds when the layout is at least 650 wide: 649 fails and 650 passes.
 */
package app.game3;

import app.scroll.SplitStackLayout;

public final
class MinRatingFilter
implements SplitStackLayout.LayoutCondition
{
  @Override
  public final
  boolean matches(final SplitStackLayout l)
  {
    return l.width >= 650;
  }
}
