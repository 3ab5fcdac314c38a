/*
 * Lays out the owner's history entries as a grid inside its graph panel whenever a hover update
 * finds a new width. An entry's column comes from its rounds value, its row from its fitness
 * value, and its span from its step value. All entries share one unit width, set by the largest
 * rounds-plus-steps total, and one unit height taken from the first entry. Changed sizes are
 * pushed into each entry's two wrapping boxes before its bounds are set.
 */
package editor;

import app.layout2.AbsoluteGroup;
import app.layout2.MinSizeBox;
import app.layout2.SizeLimitedBox;
import app.layout2.WeightedLinearLayout;
import app.widget2.ContainerWidget;
import graphics.FrameEvent;

public final class ColumnLayout extends AbsoluteGroup {

   public final TrainingSession owner;

   /**
    * Width at the last layout pass; it starts at 0, so the first hover update with a nonzero width
    * runs the layout.
    */
   public int lastWidth;

   public ColumnLayout(final TrainingSession owner) {
      super(32);
      this.lastWidth = 0;
      this.owner = owner;
   }

   @Override
   public final void updateHover(final FrameEvent event) {
      super.updateHover(event);
      // lay the entries out again whenever the width changed
      if (this.lastWidth != this.width) {
         this.lastWidth = this.width;
         final TrainingSession owner = this.owner;
         final int width = owner.graphPanel.width;
         int maxUnits = 0;
         // maxUnits is the furthest right any entry reaches, counted in units, which sets how many
         // units must fit across the panel.
         for (int i = 0; i < owner.history.size; ++i) {
            maxUnits = Math.max(maxUnits, owner.roundsSeries.get(i) + owner.stepSeries.get(i));
         }
         // Each unit is separated by a 4-pixel gap. For example, a width of 100 with 3 units gives
         // (100 - 8) / 3 = 30. A maxUnits of 0 gives a unit the whole width.
         final int unitWidth = (maxUnits > 0) ? (width - 4 * (maxUnits - 1)) / maxUnits : width;
         // The first entry's minimum height at the unit width becomes every row's height; with no
         // entries it stays 0 and the loop below does nothing.
         final int unitHeight = (owner.history.size > 0) ? ((WeightedLinearLayout)owner.history.get(0)).getMinHeight(unitWidth) : 0;
         // A strip 12 pixels tall at the top holds the root panel, which is why row positions
         // start at y = 12.
         owner.graphPanel.setChildBounds(0, 0, width, 12, owner.rootPanel);
         for (int j = 0; j < owner.history.size; ++j) {
            final ContainerWidget w = owner.history.get(j);
            final SizeLimitedBox top = (SizeLimitedBox)w.childAt(0);
            final MinSizeBox inner = (MinSizeBox)top.childAt(0);
            final int rounds = owner.roundsSeries.get(j);
            final int port = owner.fitnessSeries.get(j);
            final int steps = owner.stepSeries.get(j);
            // Example: rounds 2 with a unit width of 30 gives x = 2 * 34 = 68; fitness 1 with a
            // unit height of 20 gives y = 12 + 22 = 34.
            final int x = rounds * (unitWidth + 4);
            final int y = 12 + (unitHeight + 2) * port;
            // An entry spanning 3 steps at a unit width of 30 is 90 + 8 = 98 wide, since the gaps
            // between its units are included; 0 steps leaves it 0 by 0.
            int w2 = unitWidth * steps;
            int h2 = unitHeight * steps;
            if (steps > 0) {
               w2 += 4 * (steps - 1);
               h2 += 2 * (steps - 1);
            }
            // Parents are notified only when a value really changes, so an unchanged layout raises
            // no extra notifications.
            if (w2 != top.maxWidth) {
               top.maxWidth = w2;
               top.notifyParent();
            }
            if (w2 != inner.minWidth) {
               inner.minWidth = w2;
               inner.notifyParent();
            }
            owner.graphPanel.setChildBounds(x, y, w2, h2, w);
         }
         this.notifyParent();
      }
   }
}
