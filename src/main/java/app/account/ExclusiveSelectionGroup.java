/*
 * After the base hover update, marks every child except the selected one as dimmed on each update;
 * it casts each child to ChatView, so every child must be one.
 */
package app.account;

import app.chat.ui.ChatView;
import app.layout.TextOverlayRenderer;
import app.scroll.ChoiceGroup;
import graphics.FrameEvent;

public final class ExclusiveSelectionGroup extends ChoiceGroup {
   @Override
   public void updateHover(FrameEvent ev) {
      super.updateHover(ev);
      int selected = this.selected;

      for(int i = 0; i < this.getChildCount(); ++i) {
         if (i != selected) {
            ((ChatView)this.childAt(i)).setDimmed(true);
         }
      }

   }

   public ExclusiveSelectionGroup(TextOverlayRenderer paint) { super(paint); }
}
