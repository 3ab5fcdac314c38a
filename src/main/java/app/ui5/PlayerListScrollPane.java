/*
 * Horizontal weighted layout that holds one player row. It forwards enabled state to the row's
 * info cell, and paints the holder's first part as a background behind its children.
 */
package app.ui5;

import app.avatar.PartsHolder;
import app.graphics.Canvas;
import app.layout2.WeightedLinearLayout;
import app.ui9.EnabledState;
import ui.layout.Orientation;

public final class PlayerListScrollPane extends WeightedLinearLayout
{
   public final PlayerListPresenter.PlayerListView view;
   public final PartsHolder holder;

   public PlayerListScrollPane(PlayerListPresenter.PlayerListView listView, PartsHolder partsHolder)
   {
      super(Orientation.HORIZONTAL, 2);
      view = listView;
      holder = partsHolder;
   }

   @Override
   public final void setEnabledState(EnabledState state)
   {
      // The enabled state also goes to the info presenter, whose root passes it on to the slot.
      this.enabledState = state;
      view.infoPresenter.setEnabledState(state);
   }

   @Override
   public final void paint(Canvas canvas)
   {
      // For a 300 by 60 pane the background rectangle starts at x 50 and is 250 wide and 60 high.
      int width = this.width;
      int height = this.height;
      // The background starts right of the 50 px avatar column.
      holder.firstPart.drawInRect(canvas, 50, 0, width - 50, height);
      // Children paint after the background so they appear on top of it.
      super.paint(canvas);
   }
}
