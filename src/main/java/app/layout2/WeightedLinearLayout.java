/*
 * Lays children out in one row or one column. Each child has a flag at the same index in
 * isVariable. Along the layout axis, fixed children get their minimum size and variable children
 * split what is left evenly by integer division. Measurements sum sizes along the axis and take
 * the maximum across it. The cross-axis minimum repeats the split to learn what size each variable
 * child would get. Children with visibility INVISIBLE_GONE are skipped everywhere, and the host's
 * measures act as floors. Each add and remove method keeps isVariable aligned with the children.
 */
package app.layout2;

import app.store2.ObjectList;
import ui.layout.Orientation;
import app.components.WeightedLinearLayoutHandler;
import app.tree3.Tree;
import app.tree3.Trunk;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;

public class WeightedLinearLayout extends ContainerGroup {
   /**
    * HORIZONTAL lays children along x; any other value lays them along y.
    */
   public Orientation orientation;
   
   // Per child: true if the child shares the space left over by the fixed-size children.
   public final ObjectList<Boolean> isVariable;

   public WeightedLinearLayout(Trunk host, Orientation orientation) {
      // Default capacity is 32, used for both the children and the flag list.
      this(host, orientation, 32);
   }
   
   public WeightedLinearLayout(Orientation orientation) {
      this(new WeightedLinearLayoutHandler((StyleParser)UiProvider.Holder.instance), orientation);
   }
   
   public WeightedLinearLayout(Orientation orientation, int capacity) {
      this(new WeightedLinearLayoutHandler((StyleParser)UiProvider.Holder.instance), orientation, capacity);
   }
   
   public WeightedLinearLayout(Trunk host, Orientation orientation, int capacity) {
      super(host, capacity);
      this.orientation = orientation;
      this.isVariable = new ObjectList<>(capacity, 0);
   }

   public void setStyle(UiProvider element) {
      this.replaceHost(element, new WeightedLinearLayoutHandler<>(((StyleParser) element)));
   }

   
   /**
    * The flag is inserted at the same index as the child, so both lists share indices; every add
    * method here routes through this one.
    */
   public final void insertChildAt(int index, ContainerWidget child, boolean variable){
      this.isVariable.insert(index, variable);
      super.insertChild(index, child);
   }
   
   public final void addChildInternal(int index, ContainerWidget child, boolean variable) {
      insertChildAt(index, child, variable);
   }

   public final void addLastChild(ContainerWidget child, boolean variable) {
      insertChildAt(this.children.size, child, variable);
   }

   /**
    * Children added without a flag are fixed-size.
    */
   public final void insertChild(int index, ContainerWidget child) {
      insertChildAt(index, child, false);
   }

   public final void addChild(ContainerWidget child) {
      addLastChild(child, false);
   }

   public final void addChild(ContainerWidget child, boolean variable) {
      addLastChild(child, variable);
   }


   /**
    * A child that is not found (index below 0) is ignored.
    */
   public final void removeChild2(ContainerWidget child) {
      int index = this.indexOf(child);
      if(index >= 0) {
         this.removeChildAt(index);
      }
   }

   /**
    * Removes from both lists at the same index to keep the flags aligned with the children.
    */
   public final void removeChildAt(int index) {
      super.removeChildAt(index);
      this.isVariable.removeIndex(index);
   }
   
   public final void removeAllChildren() {
      super.removeAllChildren();
      this.isVariable.clear();
   }
   
   /**
    * Only notifies the parent; no layout happens here.
    */
   public final void onChildChanged(ContainerWidget element) {
      this.notifyParent();
   }
   
   public final int getMinWidth(int height) {
      // HORIZONTAL sums child minimum widths at the given height. Otherwise it takes the widest
      // child minimum, each measured at the height that child would get.
      int childCount = this.children.size;
      int minWidth = 0;
      int i;
      
      
      if (this.orientation==Orientation.HORIZONTAL) {
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               minWidth += child.getMinWidth(height);
            }
         }         
      } else {
         int totalStaticSize = 0;
         int totalVariableSize = 0;
         int variableSize = 0;
         
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               // Fixed heights here come from preferred heights, whereas setSize gives fixed
               // children their minimum heights.
               if(!this.isVariable.get(i).booleanValue()) {
                  totalStaticSize += child.getPreferredHeight();
               } else {
                  ++totalVariableSize;
               }
            }
         }
         
         if(totalVariableSize > 0) {
            // Example: height 300, fixed preferred heights totalling 100, two variable children,
            // so each gets 100. If the fixed sizes exceed the height, the share goes negative and
            // is passed on as is.
            variableSize = (height - totalStaticSize) / totalVariableSize;
         }
         
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               int prefWidth;
               if(!this.isVariable.get(i).booleanValue()) {
            	   prefWidth = child.getMinWidth(child.getPreferredHeight());
               } else {
            	   prefWidth = child.getMinWidth(variableSize);
               }
               
               minWidth = Math.max(minWidth, prefWidth);
            }
         }
      }
      
      // The host's minimum is a floor, so an empty layout reports the host's value.
      minWidth = Math.max(minWidth, ((Trunk)host).getMinWidth(height));
      return minWidth;
   }

   public final int getMinHeight(int width) {
      // Mirror of getMinWidth: columns sum minimum heights, while rows take the tallest child at
      // the width it would get.
      int childCount = this.children.size;
      int minHeight = 0;
      int i;
      
      
      if (this.orientation==Orientation.HORIZONTAL) {
         int totalStaticSize = 0;
         int totalVariableSize = 0;
         int variableSize = 0;
         
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               if(!this.isVariable.get(i).booleanValue()) {
                  totalStaticSize += child.getPreferredWidth();
               } else {
                  ++totalVariableSize;
               }
            }
         }
         
         if(totalVariableSize > 0) {
            // Example: width 250, fixed preferred widths totalling 50, three variable children, so
            // each gets 66 and the remainder of 2 is dropped.
            variableSize = (width - totalStaticSize) / totalVariableSize;
         }
         
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               int prefWidth;
               if(!this.isVariable.get(i).booleanValue()) {
                  prefWidth = child.getMinHeight(child.getPreferredWidth());
               } else {
                  prefWidth = child.getMinHeight(variableSize);
               }
               
               minHeight = Math.max(minHeight, prefWidth);
            }
         }
         
      } else {
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               minHeight += child.getMinHeight(width);
            }
         }         
      }

      
      
      
      minHeight = Math.max(minHeight, ((Trunk)host).getMinHeight(width));
      return minHeight;
   }

   public final int getPreferredWidth() {
      // Rows sum the preferred widths; columns take the widest preferred width. The host's
      // preferred width is a floor.
      int childCount = this.children.size;
      int prefWidth = 0;
      int preferredPrimary = 0;
      int i;
      
      
      if (this.orientation==Orientation.HORIZONTAL) {
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               prefWidth += child.getPreferredWidth();
            }
         }         
      } else {
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               preferredPrimary = child.getPreferredWidth();
               prefWidth = Math.max(prefWidth, preferredPrimary);
            }
         }
      }
      

      
      prefWidth = Math.max(prefWidth, ((Trunk)host).getPreferredWidth());
      return prefWidth;
   }

   public final int getPreferredHeight() {
      // Rows take the tallest preferred height; columns sum them. The host's preferred height is a
      // floor.
      int childCount = this.children.size;
      int prefHeight = 0;
      int preferredSecondary = 0;
      int i;
      
      
      if (this.orientation==Orientation.HORIZONTAL) {
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               preferredSecondary = child.getPreferredHeight();
               prefHeight = Math.max(prefHeight, preferredSecondary);
            }
         }         
      } else {
         for(i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               prefHeight += child.getPreferredHeight();
            }
         }         
      }
      
      
      prefHeight = Math.max(prefHeight, ((Trunk)host).getPreferredHeight());
      return prefHeight;
   }

   // Fixed children get their minimum size; variable children split the remaining space evenly.
   public final void setSize(int width, int height) {
      this.width = width;
      this.height = height;
      int childCount = this.children.size;
      
      if (this.orientation==Orientation.HORIZONTAL) {
         // The first pass totals the fixed minimum widths and counts the variable children; the
         // second pass places the children.
         int totalVariableSize = 0;
         int variableGapWidth = 0;
         int totalStaticSize = 0;
         for(int i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               if(!this.isVariable.get(i).booleanValue()) {
                  totalStaticSize += child.getMinWidth(height);
               } else {
                  ++totalVariableSize;
               }
            }
         }
         
         if(totalVariableSize > 0) {
            // Example: width 400, fixed minimum widths 100 and 60, two variable children, so each
            // gets 120. Any remainder from the division stays empty at the far end, and a negative
            // share is passed to setBounds unchanged.
            variableGapWidth = (width - totalStaticSize)/totalVariableSize;
         }
         
         // Running x offset. It advances by the width each child reports after setBounds, so the
         // children sit edge to edge.
         int cx = 0;
         
         
         for(int i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               int currentStaticSize = 0;
               if(!this.isVariable.get(i).booleanValue()) {
                  currentStaticSize = child.getMinWidth(height);
                  child.setBounds(cx, 0, currentStaticSize, height);
               } else {
                  child.setBounds(cx, 0,variableGapWidth, height);
               }
               cx += child.getWidth();
            }
         }
         
      } else {
         int totalVariableSize = 0;
         int variableGapHeight = 0;
         int totalStaticSize = 0;
         for(int i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               if(!this.isVariable.get(i).booleanValue()) {
                  totalStaticSize += child.getMinHeight(width);
               } else {
                  ++totalVariableSize;
               }
            }
         }
         
         if(totalVariableSize > 0) {
            variableGapHeight = (height - totalStaticSize)/totalVariableSize;
         }
         
         // Here cx is the running y offset, advanced by each child's reported height.
         int cx = 0;
         
         
         for(int i = 0; i < childCount; ++i) {
            ContainerWidget child = this.childAt(i);
            if(child.getVisibility() != VisibilityState.INVISIBLE_GONE) {
               int currentStaticSize = 0;
               if(!this.isVariable.get(i).booleanValue()) {
                  currentStaticSize = child.getMinHeight(width);
                  child.setBounds(0, cx, width, currentStaticSize);
               } else {
                  child.setBounds(0, cx, width,variableGapHeight);
               }
               cx += child.getHeight();
            }
         }
      }
      
   }

   /**
    * Returns the host as a Tree.
    */
   public final Tree getContainer() {
      return ((Trunk)host);
   }
}
