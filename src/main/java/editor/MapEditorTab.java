/*
 * Builds the map editor panel that slides in along the north direction. It is a nine-grid frame
 * holding a row with a 60 by 60 framed grid cell beside a canvas holder, and under that a button
 * row that starts with only Exit. Exit opens a confirmation dialog, and choosing Exit sends the
 * game to a menu picked by its mode. Subclasses add their buttons through addButton, which keeps
 * Exit as the last button.
 */
package editor;

import app.battle.ControllerHolder;
import app.battle.ScreenSwitch;
import app.battle.TuningScreen;
import app.decor.NineGrid;
import app.gamesetup.MainMenuPage;
import app.gamesetup.MapDownloadScreen;
import app.gamesetup.MapsAndModdingMenu;
import app.gamesetup.ModdingMenu;
import app.layout.FillerElement;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.scroll.PlainInsetLayout;
import app.scroll.TouchableInsetLayout;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.geometry.Bounds2;
import app.geometry.Insets;
import markup.Translations;
import ui.layout.Direction;
import app.resource.Resources;

@Deprecated
public abstract class MapEditorTab extends EditorTab {

   /**
    * Null until createView runs; addButton needs it, and needs Exit to be its last child.
    */
   public WeightedLinearLayout buttonRow;

   /**
    * The controller holder given to the constructor, kept as this marker type and cast back when
    * Exit is confirmed.
    */
   public final Callback app;

   public final ComponentWrapper gridLayout;

   public final PlainInsetLayout canvasHolder;

   public MapEditorTab(final ControllerHolder app) {
      super(Direction.NORTH);
      this.app = app;
      this.gridLayout = new ComponentWrapper();
      this.canvasHolder = new PlainInsetLayout();
   }

   @Override
   public final TouchableInsetLayout createView(final EditorPanel editor) {
      final Resources theme = ((EditorSession)editor.scene).theme;
      final TouchableInsetLayout touchableInsetLayout = new TouchableInsetLayout(new FillerElement<>(new FillerElement.Builder(Insets.of(14, 28, 2, 24), Bounds2.of(theme.getWidth(), theme.getHeight()), new NineGrid(theme, 0, 34, 110, theme.getWidth(), 0, 1, 29, theme.getHeight(), false, true))));
      final WeightedLinearLayout weightedLinearLayout = Layouts.verticalBoxWithGap(4);
      final WeightedLinearLayout centerRow = Layouts.horizontalBoxGap(8);
      weightedLinearLayout.addLastChild(centerRow, true);
      touchableInsetLayout.setChild(Layouts.sizedBox(670, 0, weightedLinearLayout));
      // The grid layout is held at 60 by 60 and centred inside a BorderedFrame, beside the canvas
      // holder.
      centerRow.addLastChild(new BorderedFrame(Layouts.alignCenter(Layouts.sized(60, 60, this.gridLayout))), false);
      centerRow.addLastChild(this.canvasHolder, true);
      weightedLinearLayout.addLastChild(this.buttonRow = Layouts.horizontalBoxGap(16), false);
      final Dropdown exitButton = new Dropdown(Translations.translate("Exit[i18n]: Exit"));
      // Exit is shown highlighted, while buttons from addButton are only enabled.
      exitButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
      exitButton.listener = new Dropdown.ToggleAdapter() {
         @Override
         public void onDeactivate() {
            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("ExitEditor[i18n]: Exit Editor"), Translations.translate("ExitEditorETC[i18n]: Do you want to exit the editor?"), new ErrorDialogs.Callback() {
               @Override
               public void onChoice(final int index) {
                  // Index 0 is the first option, Exit; Cancel does nothing, and so does dismissing
                  // the dialog.
                  if (index == 0) {
                     final TuningScreen game = ((ControllerHolder)MapEditorTab.this.app).game;
                     // Mode ordinal 0 goes to the main menu, 2 to the map download screen, and any
                     // other value to the modding menu, each built on top of its parent menus.
                     switch (game.mode.ordinal()) {
                        case 0: {
                           game.navigate(new ScreenSwitch(new MainMenuPage()));
                           break;
                        }
                        case 2: {
                           game.navigate(new ScreenSwitch(new MapDownloadScreen(new MapsAndModdingMenu(new MainMenuPage()))));
                           break;
                        }
                        default: {
                           game.navigate(new ScreenSwitch(new ModdingMenu(new MapsAndModdingMenu(new MainMenuPage()))));
                           break;
                        }
                     }
                  }
               }

               @Override
               public void onCancel() {
               }
            }, new CharSequence[] { Translations.translate("Exit[i18n]: Exit"), Translations.translate("Cancel[i18n]: Cancel") });
         }
      };
      this.buttonRow.addLastChild(Layouts.sizedBox(100, 0, exitButton), true);
      return touchableInsetLayout;
   }

   /**
    * Call only after createView, while buttonRow exists. Each button goes just before Exit, so
    * added buttons keep the order they were added in. The returned wrapper lets the caller change
    * the button's enabled state later.
    */
   public final ButtonWrapper addButton(final Dropdown.ToggleListener listener, final String text) {
      final Dropdown button = new Dropdown(text);
      button.setEnabledState(EnabledState.ENABLED);
      button.listener = listener;
      // insert before the last button (the exit button)
      this.buttonRow.insertChildAt(this.buttonRow.children.size - 1, Layouts.sizedBox(100, 0, button), true);
      return new ButtonWrapper(button);
   }

   /**
    * Marker type with no methods; its only shown use is cast back to ControllerHolder.
    */
   public interface Callback {
   }
}
