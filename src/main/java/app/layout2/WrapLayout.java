/*
 * Flows children left to right in rows. A new row starts when the next child would push the row
 * past the available width, and each row is as tall as its tallest child. Every visible child gets
 * its preferred width and its row's height, and rows stack from the top. Minimum and preferred
 * widths assume a single row, the sum of preferred widths. The preferred height is the tallest
 * child, while getMinHeight simulates the wrapping at a given width. Children with visibility
 * INVISIBLE_GONE take no space, and the host's measures act as floors.
 */
package app.layout2;

import app.components.WrapLayoutHandler;
import app.tree3.Root;
import app.tree3.Tree;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;

public class WrapLayout extends ContainerGroup {

   public WrapLayout() {
      // Default capacity is 32.
      this(new WrapLayoutHandler((StyleParser)UiProvider.Holder.instance), 32);
   }
   
   public WrapLayout(int capacity) {
      this(new WrapLayoutHandler((StyleParser)UiProvider.Holder.instance), 16);
   }
   
   public WrapLayout(WrapLayoutHandler host, int capacity) {
      super(host, capacity);
   }

   public final Tree getContainer() {
      return ((Root)host);
   }

   public final void setStyle(UiProvider element) {
      this.replaceHost(element, new WrapLayoutHandler(((StyleParser) element)));
   }

   @Override
   public final void insertChild(int index, ContainerWidget child) {
      super.insertChild(index, child);
   }

   @Override
   public final void addChild(ContainerWidget child) {
      super.addChild(child);
   }

   public final void removeChildAt(int index) {
      throw new NullPointerException();
   }

   @Override
   public final void removeChild2(ContainerWidget child) {
      super.removeChild2(child);
   }

   /**
    * Only notifies the parent; no layout happens here.
    */
   @Override
   public final void onChildChanged(ContainerWidget child) {
      this.notifyParent();
   }

   @Override
   public final void removeAllChildren() {
      super.removeAllChildren();
   }
   
   @Override
   public final int getMinWidth(int height) {
      // Sums all preferred widths as if every child shared one row, so the result is not the
      // widest single child.
      int childCount = this.children.size;
      int minWidth = 0;
      
      for(int i = 0; i < childCount; ++i) {
         ContainerWidget child = this.childAt(i);
         if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
            minWidth += child.getPreferredWidth();
         }
      }

      minWidth = Math.max(minWidth, ((Root)host).getMinWidth(height));
      return minWidth;
   }

   // Height needed when the children are wrapped into rows no wider than the given width.
   @Override
   public final int getMinHeight(int width) {
      int childCount = this.children.size;
      boolean first = true;
      int totalMinHeight = 0;
      int maxHeightInRow = 0;
      int widthSoFar = 0;
      
      for(int i = 0; i < childCount; ++i) {
         ContainerWidget child = this.childAt(i);
         if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
            int childWidth = child.getPreferredWidth();
            int childHeight = child.getPreferredHeight();
            widthSoFar += childWidth;
            // The first visible child always stays on the current row, even when wider than the
            // width. Any other overflow closes the row and starts a new one with this child.
            // Example: width 100, widths 60, 50 and 30 with heights 20, 30 and 10 give rows [60]
            // and [50, 30], for a total of 50.
            if(!first && widthSoFar > width) {
               totalMinHeight += maxHeightInRow;
               widthSoFar = childWidth;
               maxHeightInRow = childHeight;
            } else {
               maxHeightInRow = Math.max(maxHeightInRow, childHeight);
               first = false;
            }
         }
      }

      // The last row is still open after the loop, so its height is added here.
      totalMinHeight += maxHeightInRow;
      totalMinHeight = Math.max(totalMinHeight, ((Root)host).getMinHeight(width));
      return totalMinHeight;
   }

   @Override
   public final int getPreferredWidth() {
      int childCount = this.children.size;
      int prefWidth = 0;
      int preferredPrimary = 0;

      for(int i = 0; i < childCount; ++i) {
         ContainerWidget child = this.childAt(i);
         if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
            preferredPrimary = child.getPreferredWidth();
            prefWidth += preferredPrimary;
         }
      }
      
      prefWidth = Math.max(prefWidth, ((Root)host).getPreferredWidth());
      return prefWidth;
   }

   @Override
   public final int getPreferredHeight() {
      int childCount = this.children.size;
      int prefHeight = 0;
      int preferredSecondary = 0;

      for(int i = 0; i < childCount; ++i) {
         ContainerWidget child = this.childAt(i);
         if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
            preferredSecondary = child.getPreferredHeight();
            prefHeight = Math.max(prefHeight, preferredSecondary);
         }
      }
      
      prefHeight = Math.max(prefHeight, ((Root)host).getPreferredHeight());
      return prefHeight;
   }

   // Places children left to right, starting a new row when the next one would overflow the width.
   @Override
   public final void setSize(int width, int height) {
      this.width = width;
      this.height = height;
      int childCount = this.children.size;
      int cy = 0;

      // row is the index of the first child of the current row. It advances by the number of
      // children consumed, including hidden ones, and each row consumes at least one, so the loop
      // ends.
      for(int row = 0; row < childCount; ) {
         int columnCount = 0;
         int rowHeight = 0;
         int rowWidth = 0;
         boolean first = true;
         
         int column;
         ContainerWidget child;
         int childWidth;
         int childHeight;
         for(column = row; column < childCount; ++column) {
            child = this.childAt(column);
            if(child.getVisibility() == VisibilityState.INVISIBLE_GONE) {
               // Hidden children count toward the row so the indices stay contiguous, but they
               // take no width.
               ++columnCount;
            } else {
               childWidth = child.getPreferredWidth();
               childHeight = child.getPreferredHeight();
               rowWidth += childWidth;
               // The overflowing child is not counted, so it becomes the first child of the next
               // row.
               if(!first && rowWidth > width) {
                  break;
               }

               first = false;
               rowHeight = Math.max(rowHeight, childHeight);
               ++columnCount;
               // A first child wider than the width fills its row alone.
               if(rowWidth > width) {
                  break;
               }
            }
         }

         // column is reused as the x offset for placing this row.
         column = 0;

         for(int column2 = 0; column2 < columnCount; ++column2) {
            child = this.childAt(row + column2);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               childWidth = child.getPreferredWidth();
               // Every child in the row gets the row's height and its own preferred width, which
               // may extend past the layout width.
               child.setBounds(column, cy, childWidth, rowHeight);
               column += childWidth;
            }
         }

         row += columnCount;
         // Rows stack downward; the given height is stored but does not limit how many rows are
         // placed.
         cy += rowHeight;
      }

   }
   
}
