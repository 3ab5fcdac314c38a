/*
 * Tool strip that slides in along the south direction. Tools added with addTool sit in a choice
 * group inside a 720-wide scroll row that is 90 tall, framed with the hover theme. selectedItem
 * digs the current tool's content back out of the wrapping that addTool adds.
 */
package editor;

import app.decor.NineGrid;
import app.layout.FillerElement;
import app.layout2.WeightedLinearLayout;
import app.scroll.ChoiceGroup;
import app.scroll.PlainInsetLayout;
import app.scroll.TouchableInsetLayout;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;
import app.geometry.Bounds2;
import app.geometry.Insets;
import ui.layout.Direction;
import app.resource.Resources;

@Deprecated
public abstract class ToolsTab extends EditorTab {

   public final ChoiceGroup toolList;

   public ToolsTab() {
      super(Direction.SOUTH);
      this.toolList = new ChoiceGroup();
   }

   @Override
   public final TouchableInsetLayout createView(final EditorPanel editor) {
      final Resources theme = ((EditorSession)editor.scene).hoverTheme;
      final TouchableInsetLayout touchableInsetLayout = new TouchableInsetLayout(new FillerElement<>(new FillerElement.Builder(Insets.of(15, 22, 12, 0), Bounds2.of(theme.getWidth(), theme.getHeight()), new NineGrid(theme, 0, 23, 107, theme.getWidth(), 0, 20, 40, 41, false, true))));
      touchableInsetLayout.setChild(Layouts.withPadding4(0, 0, -38, 0, Layouts.sizedBox(0, 90, Layouts.scrollRow(720, this.toolList))));
      return touchableInsetLayout;
   }

   /**
    * Each tool gets top padding and an inset layout around it. Every call selects index 0 again,
    * so after any number of adds the first tool added is the one selected.
    */
   public final void addTool(final WeightedLinearLayout tool, final String icon) {
      this.toolList.addItem(Layouts.withPaddingTop(5, new PlainInsetLayout(tool)), icon);
      this.toolList.setSelectedIndex(0);
   }

   /**
    * Returns null when the selected index is negative. Otherwise it walks two levels down through
    * first children below the chosen item to reach the content that addTool wrapped.
    */
   public final ContainerWidget selectedItem() {
      final int selectedIndex = this.toolList.selected;
      ContainerWidget containerWidget;
      if (selectedIndex >= 0) {
         containerWidget = this.toolList.childAt(selectedIndex);
      }
      else {
         containerWidget = null;
      }
      final ContainerWidget selected = containerWidget;
      if (selected != null) {
         return (((ParentWidget)((ParentWidget)selected).childAt(0)).childAt(0));
      }
      return null;
   }
}
