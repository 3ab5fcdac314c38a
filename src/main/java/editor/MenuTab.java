/*
 * Side menu tab that slides in along the west direction. It shows a choice group with a single
 * Menu entry over a blank panel, framed with the session's hover theme.
 */
package editor;

import app.decor.NineGrid;
import app.layout.FillerElement;
import app.layout2.AlignedCell;
import app.scroll.ChoiceGroup;
import app.scroll.TouchableInsetLayout;
import app.ui6.Layouts;
import app.geometry.Bounds2;
import app.geometry.Insets;
import markup.Translations;
import ui.layout.Direction;
import app.resource.Resources;

@Deprecated
public abstract class MenuTab extends EditorTab {

   public final AlignedCell content;

   public final ChoiceGroup menuList;

   /**
    * The one entry is selected at once, so the group starts with a selection rather than none.
    */
   public MenuTab() {
      super(Direction.WEST);
      this.content = Layouts.blankPanel();
      menuList = new ChoiceGroup();
      menuList.addItem(this.content, Translations.translate("Menu[i18n]: Menu"));
      menuList.setSelectedIndex(0);
   }

   @Override
   public final TouchableInsetLayout createView(final EditorPanel editor) {
      final Resources theme = ((EditorSession)editor.scene).hoverTheme;
      final TouchableInsetLayout touchableInsetLayout = new TouchableInsetLayout(new FillerElement<>(new FillerElement.Builder(Insets.of(2, 24, 12, 25), Bounds2.of(theme.getWidth(), theme.getHeight()), new NineGrid(theme, 22, 23, 107, theme.getWidth(), 0, 20, 40, theme.getHeight(), false, true))));
      // The list is fixed at 250 wide, and the padding value of -38 on one side pulls it outward
      // past the frame's inset.
      touchableInsetLayout.setChild(Layouts.withPadding4(0, 0, -38, 0, Layouts.sizedBox(250, 0, this.menuList)));
      return touchableInsetLayout;
   }
}
