package ui.layout2;

import app.font.StyleParser;
import app.image.RenderSurface;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import tween.Decor;
import app.style.PopupStyle;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import ui.menu.ScrollPanel;

/**
 * Layout that centers a scroll panel's box on the panel's offset, limited by the
 * layout's size bounds and kept inside the root's bounds minus the padding.
 *
 * @see ScrollPanel Laid out component
 */
public final class CenteredPanel<T extends ScrollPanel> extends BaseLayout<T> implements PopupStyle<T> {

   public static final StyleParser.IdentityKey styleKey = new StyleParser.IdentityKey();

   public ScrollPanel content;

   public CenteredPanel(StyleParser parser) {
      // The entry stored under styleKey must be a CenteredPanelParams, or the cast fails.
      super((CenteredPanelParams) parser.lookupEntry(styleKey));
   }

   public CenteredPanel(CenteredPanelParams params) {
      super(params);
   }

   @Override
   public CenteredPlacer getContentStyle() {
      return new CenteredPlacer();
   }

   @Override
   public void bind(Widget img) {
      content = (ScrollPanel) img;
   }

   /**
    * Centers the scroll layer's first child on {@link ScrollPanel#offsetX} and {@link ScrollPanel#offsetY}
    * and draws the background behind it, or around the root's center when there is no child.
    */
   public final class CenteredPlacer implements PopupStyle.ContentStyle {

      public ScrollPanel.ScrollLayer params;

      @Override
      public void bind(Widget place) {
         this.params = (ScrollPanel.ScrollLayer) place;
      }

      @Override
      public void invalidate() {
         ContainerWidget scrollPanel = params.childAt(0);
         // With no child there is nothing to place; draw still paints a padding-sized background
         // at the root's center.
         if (scrollPanel != null) {
            // Get preferred width and enforce minimum and maximum
            int preferredWidth = scrollPanel.getPreferredWidth();
            // Width is clamped to the range from spacing.width to border.width; if the
            // minimum is larger than the maximum, the minimum wins.
            int width = (preferredWidth < spacing.width) ? spacing.width :
                    (preferredWidth > border.width) ? border.width : preferredWidth;
            // Height for the limited width, then enforce minimum and maximum
            int preferredHeight = scrollPanel.getMinHeight(width);
            int height = (preferredHeight < spacing.height) ? spacing.height :
                    (preferredHeight > border.height) ? border.height : preferredHeight;
            // Get centered position of panel
            int panelX = content.offsetX - width / 2;
            int panelY = content.offsetY - height / 2;
            // Ensure panel doesn't go off screen
            if (panelX < padding.left) {
               panelX = padding.left;
            } else if (panelX + width > params.getRoot().width - padding.right) {
               panelX = params.getRoot().width - padding.right - width;
            }
            if (panelY < padding.top) {
               panelY = padding.top;
            } else if (panelY + height > params.getRoot().height - padding.bottom) {
               panelY = params.getRoot().height - padding.bottom - height;
            }
            // Set child to centered position
            scrollPanel.setBounds(panelX, panelY, width, height);
         }
      }

      @Override
      public int getPreferredWidth() {
         return 0;
      }

      @Override
      public int getPreferredHeight() {
         return 0;
      }

      @Override
      public int getMinWidth(int state) {
         return 0;
      }

      @Override
      public int getMinHeight(int state) {
         return 0;
      }

      @Override
      public void paint(Canvas context) {

         // Draw background sprite behind the panel
         final ContainerWidget scoller = params.childAt(0);
         if (scoller != null) {
            int x2 = scoller.getX() - padding.left;
            int y2 = scoller.getY() - padding.top;
            int width = scoller.getWidth() + padding.left + padding.right;
            int height = scoller.getHeight() + padding.top + padding.bottom;
            long state = context.getTime();
            background.drawRegion(context, x2, y2, width, height, state);
         } else {
            // The background here is only as large as the padding, centered around the root's
            // center point.
            int x2 = params.getRoot().width / 2 - padding.left;
            int y2 = params.getRoot().height / 2 - padding.top;
            int width = padding.left + padding.right;
            int height = padding.top + padding.bottom;
            long state = context.getTime();
            background.drawRegion(context, x2, y2, width, height, state);
         }
      }

      @Override
      public void paintBackground(Canvas context) {

      }
   }

   public static final class CenteredPanelParams extends BaseLayoutConfig {

      public CenteredPanelParams(Decor header, Decor footer, RenderSurface background, Insets padding, Bounds2 sizeBounds, Bounds boxBounds, RenderSurface boxImage) {
         super(header, footer, background, padding, sizeBounds, boxBounds, boxImage);
      }

      @Override
      public StyleParser.IdentityKey getType() {
         return styleKey;
      }
   }
}
