/*
 * Keeps the page's role layout sized to one of two sizes from a UserIconLayout, picked by enabled
 * state. The size goes to whatever the page holds in roleListener. Width and height are updated
 * separately, and each one notifies the parent only when its value actually changes.
 */
package app.account3;

import app.components.FixedSizeLayoutHandler;
import app.font.StyleParser;
import app.layout2.FixedSizeLayout;
import app.layout2.PaddedBox;
import app.layout3.UiProvider;
import app.ui9.EnabledState;

public final class ClanRoleListener extends FixedSizeLayout {
   public final ClanRolePage page;
   public final UserIconLayout tiers;

   // Sizes the page's role layout to the frame when disabled and to the normal tier otherwise
   @Override
   public final void setEnabledState(EnabledState enabledState) {
      this.enabledState = enabledState;
      if(enabledState == EnabledState.DISABLED) {
         ClanRoleListener listener = this.page.roleListener;
         // Comparing first means notifyParent fires only on a real change. When both width and
         // height change, the parent is notified twice.
         if(listener.fixedWidth != this.tiers.frame.width) {
            listener.fixedWidth = this.tiers.frame.width;
            listener.notifyParent();
         }

         // roleListener is read again here, so the height goes to whatever the page holds at this
         // point.
         listener = this.page.roleListener;
         if(listener.fixedHeight != this.tiers.frame.height) {
            listener.fixedHeight = this.tiers.frame.height;
            listener.notifyParent();
         }
      } else {
         ClanRoleListener listener = this.page.roleListener;
         if(listener.fixedWidth != this.tiers.normalTier.width) {
            listener.fixedWidth = this.tiers.normalTier.width;
            listener.notifyParent();
         }

         listener = this.page.roleListener;
         if(listener.fixedHeight != this.tiers.normalTier.height) {
            listener.fixedHeight = this.tiers.normalTier.height;
            listener.notifyParent();
         }
      }

   }

   public ClanRoleListener(ClanRolePage page, PaddedBox icon, UserIconLayout tiers) {
      // The layout starts with zero for both trailing size arguments, so it has no real size until
      // setEnabledState sets one from the tiers.
      super(new FixedSizeLayoutHandler((StyleParser)UiProvider.Holder.instance), icon, 0, 0);
      this.page = page;
      this.tiers = tiers;
   }
}
